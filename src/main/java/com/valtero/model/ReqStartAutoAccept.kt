/*
 * Gson request body that starts auto-accept for a valteroId at a given location.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Coordinates are doubles under camelCase keys matching the property names.
 */
data class ReqStartAutoAccept(
    @SerializedName("valteroId")
    val valteroId: String,
    @SerializedName("autoAcceptId")
    val autoAcceptId: Int,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double
)
