/*
 * Lists evidence states; getByName needs an exact, case-sensitive name and falls back to NEW
 * otherwise.
 */
package com.valtero.viewmodel

enum class EvidenceStatus {
    NEW, APPROVED, REJECTED,

    AWAIT_APPROVE,

    RESEND,

    AWAIT_APPROVE_AFTER,

    AWAIT_APPROVE_OFFLINE, PREPARE;

    companion object {
        fun getByName(name: String) = values().firstOrNull { it.name == name } ?: NEW
    }
}
