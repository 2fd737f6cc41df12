/*
 * Gson maps four snake_case JSON keys onto two Doubles, an Int job count and a Boolean transfer
 * flag.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class RobinhoodSummary (
    @SerializedName("robinhood_deposit")
    val robinhoodDeposit: Double,
    @SerializedName("margin")
    val margin: Double,
    @SerializedName("count_job")
    val countJob: Int,
    @SerializedName("robinhood_transfer")
    val robinhoodTransfer: Boolean
)
