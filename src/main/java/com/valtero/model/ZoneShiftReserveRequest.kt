/*
 * Gson request body carrying an id, optional token, date, shift id and reserve flag under
 * snake_case JSON keys.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ZoneShiftReserveRequest(
    @SerializedName(value = "valtero_id")
    val valteroId: String,
    @SerializedName(value = "token")
    val token: String?,
    @SerializedName(value = "date")
    val date: String,
    @SerializedName(value = "shift_id")
    val shiftId: Int,
    @SerializedName(value = "reserve")
    val reserve: Boolean,
)
