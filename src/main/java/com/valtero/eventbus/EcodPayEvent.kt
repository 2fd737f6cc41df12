/*
 * Data event holding a job id, success flag, error message and Double amount.
 */
package com.valtero.eventbus

data class EcodPayEvent(
    val jobId: String,
    val success: Boolean,
    val errorMessage: String,
    val amount: Double,
)
