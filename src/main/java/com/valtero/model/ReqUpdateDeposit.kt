package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Keys are snake_case here, unlike the camelCase valteroId in other requests.
 */
data class ReqUpdateDeposit (
    @SerializedName("valtero_id")
    var valteroId: String,
    @SerializedName("diff_deposit")
    val diffDeposit: Double
)
