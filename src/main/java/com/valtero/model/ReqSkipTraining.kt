/*
 * Pairs an evidence id with a training id, both sent as integers.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ReqSkipTraining(
    @SerializedName("evidenceId")
    val evidenceId: Int,
    @SerializedName("valteroTrainingId")
    val valteroTrainingId: Int,
)
