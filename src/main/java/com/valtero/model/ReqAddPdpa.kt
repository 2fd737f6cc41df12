package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys are valtero_id and question2, whatever the property names.
 */
data class ReqAddPdpa(
        @SerializedName("valtero_id")
        val valteroId: String,
        @SerializedName("question2")
        val question2: Int
)
