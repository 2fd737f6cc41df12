/*
 * Data carrier for an accepted mission: job, contact and task details, plus phone-required and
 * auto-accept flags.
 */
package com.valtero.eventbus

data class AcceptedMissionEvent(
    val jobId: String,
    val contactName: String,
    val taskName: String,
    val remark: String,
    val phone: String,
    val createdPhoneRequired: Boolean,
    val autoAccept: Boolean
)
