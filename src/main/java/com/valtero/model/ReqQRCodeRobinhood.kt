package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Gson writes only valtero_id and mission_id, with both as non-null Strings.
 */
data class ReqQRCodeRobinhood(
    @SerializedName("valtero_id")
    val valteroId: String,
    @SerializedName("mission_id")
    val missionId: String
)
