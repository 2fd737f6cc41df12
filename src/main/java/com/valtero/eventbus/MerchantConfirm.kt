/*
 * Holds a job id, an integer status and detail text as one immutable value.
 */
package com.valtero.eventbus

data class MerchantConfirm(val jobId: String, val status: Int, val missionDetail: String)
