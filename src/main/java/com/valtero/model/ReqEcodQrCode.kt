/*
 * Holds three string identifiers, which Gson writes under the keys valteroId, jobId and
 * jobDetailId.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ReqEcodQrCode(
    @SerializedName("valteroId")
    val valteroId: String,
    @SerializedName("jobId")
    val jobId: String,
    @SerializedName("jobDetailId")
    val jobDetailId: String
)
