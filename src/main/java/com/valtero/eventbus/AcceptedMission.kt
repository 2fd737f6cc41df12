/*
 * Immutable data class holding a job's contact, task, phone and two boolean flags.
 */
package com.valtero.eventbus

data class AcceptedMission(
    val jobId: String,
    val contactName: String,
    val taskName: String,
    val remark: String,
    val phone: String,
    val createdPhoneRequired: Boolean,
    val autoAccept: Boolean
)
