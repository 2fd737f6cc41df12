/*
 * Gson model of a driver summary: current pay and deposit, their summed totals, and a job count.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ValteroSummary(
    @SerializedName("pay_driver")
    val payDriver: Double,
    @SerializedName("deposit")
    val deposit: Double,
    @SerializedName("sum_pay_driver")
    val sumPayDriver: Double,
    @SerializedName("sum_deposit")
    val sumDeposit: Double,
    @SerializedName("count_job")
    val countJob: Int
)
