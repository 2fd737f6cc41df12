package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Wraps the valtero_summary object, which Gson leaves null if missing.
 */
data class TransactionSummary(
    @SerializedName("valtero_summary")
    val valteroSummary: ValteroSummary
)
