package com.valtero.utils

enum class MissionStatus(val status: Int) {
    CANCEL(0), // ยกเลิก (cancel status)
    NEW(1),
    ASSIGN(2),
    ACCEPT(3), // รับงาน (accept status)
    START(4), // Start job 
    COMPLETED(5), // เสร็จสิ้น (job completed)
    WAITING_FOR_ADMIN(6),
    EDIT_JOB_COMPLETED(7);

    companion object {
        /**
         * This matches the status field, not the ordinal. It returns null for codes with no entry.
         */
        fun getByValue(value: Int): MissionStatus? {
            return values().firstOrNull { it.status == value }
        }
    }
}
