/*
 * Document review states, each paired with a Thai display label.
 */
package com.valtero.viewmodel

enum class DocumentStatus(val status: String) {
    PASS("เอกสารผ่านแล้ว"),
    RESEND("แก้ไขเอกสารใหม่"),
    AWAIT_APPROVE("กำลังตรวจสอบเอกสาร");

    companion object {
        /**
         * Exact, case-sensitive name match; an unmatched name such as "pass" returns AWAIT_APPROVE
         * rather than throwing.
         */
        fun getByName(name: String): DocumentStatus {
            DocumentStatus.entries.find { it.name == name }?.let {
                return it
            } ?: run {
                return AWAIT_APPROVE
            }
        }
    }
}
