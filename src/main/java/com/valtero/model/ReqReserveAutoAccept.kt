/*
 * Sends a valteroId string and an integer acId as JSON.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ReqReserveAutoAccept(
    @SerializedName("valteroId")
    val valteroId: String,
    @SerializedName("acId")
    val acId: Int,
)
