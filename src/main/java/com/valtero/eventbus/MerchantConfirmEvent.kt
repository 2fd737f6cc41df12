/*
 * Data event pairing a jobId with an integer status and a missionDetail string.
 */
package com.valtero.eventbus

data class MerchantConfirmEvent(
    val jobId: String,
    val status: Int,
    val missionDetail: String
)
