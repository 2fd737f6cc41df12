/*
 * Lists evidence statuses by name. getByName falls back to NEW for any unknown string, so it never
 * returns null.
 */
package com.valtero.utils

enum class EvidenceStatus {
    NEW
    , APPROVED
    , REJECTED

    , AWAIT_APPROVE
    , RESEND
    , AWAIT_APPROVE_AFTER
    , AWAIT_APPROVE_OFFLINE
    , PREPARE
    , FIRST_STEP_APPROVED

    , WAITING_CHECKING_DOCUMENT
    ;

    companion object {
        fun getByName(name: String): EvidenceStatus {
            return entries.find { it.name == name } ?: NEW
        }
    }
}
