package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Gson sends this under the snake_case key valtero_id.
 */
data class ReqAcceptDriverAgreement(
        @SerializedName("valtero_id")
        val valteroId: String
)
