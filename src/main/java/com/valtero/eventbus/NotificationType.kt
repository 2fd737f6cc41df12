/*
 * Enum mapping each notification kind to a lowercase string key held in type; every key but one
 * repeats its constant's name in lowercase.
 */
package com.valtero.eventbus

enum class NotificationType(val type: String) {
    MERCHANT_CONFIRM("merchant_confirm"),
    CANCEL_JOB("cancel_job"),
    NEW_MISSION("new_mission"),
    ACCEPTED_MISSION("accepted_mission"),
    CHAT("chat"),
    NEWS("news"),
    CANCEL_PENALTY_RESERVE_MISSION("cancel_penalty_reserve_mission"),
    CANCEL_TEMPORARY_BAN("cancel_temporary_ban"),
    DRIVER_SIGNUP("driver_signup"),
    TRAINING_UPDATE("training_update"),
    SCB_QR_SUCCESS("scb_qr_success"),
    /**
     * This key differs from the constant name, so string lookups must match gbprime_status.
     */
    ECOD_PAY("gbprime_status")
}
