/*
 * Gson model holding a driver payment and a deposit amount.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ResUpdateDeposit(
    @SerializedName("pay_driver")
    val payDriver: Double,
    @SerializedName("deposit")
    val deposit: Double
)
