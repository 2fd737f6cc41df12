/*
 * Gson model of a transaction report: total income, job count and mission history.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ResTransactionReport(
    @SerializedName("total_income")
    val totalIncome: Double,
    @SerializedName("total_job")
    val totalJob: Int,
    @SerializedName("missions")
    val missions: List<MissionHistory>
)
