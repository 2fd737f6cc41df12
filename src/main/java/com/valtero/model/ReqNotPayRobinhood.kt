/*
 * Same three snake_case JSON keys as the QR check request, each mapped from its Kotlin property by
 * SerializedName.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ReqNotPayRobinhood(
    @SerializedName("valtero_id")
    val valteroId: String,
    @SerializedName("mission_id")
    val missionId: String,
    @SerializedName("ref3")
    val ref3: String
)
