/*
 * Gson serializes this immutable value to the JSON keys valtero_id, mission_id and ref3, all as
 * non-null Strings.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ReqCheckQRCodeRobinhood(
    @SerializedName("valtero_id")
    val valteroId: String,
    @SerializedName("mission_id")
    val missionId: String,
    @SerializedName("ref3")
    val ref3: String
)
