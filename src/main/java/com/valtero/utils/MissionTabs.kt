/*
 * Maps a mission status code to the tab that lists it.
 */
package com.valtero.utils

enum class MissionTabs {
    NEW,
    ACCEPT,
    ACTIVE,
    HISTORY;

    companion object {
        /**
         * CANCEL (0), NEW (1), ASSIGN (2) and unknown codes all fall to NEW.
         */
        fun getByStatus(status: Int): MissionTabs {
            return when (status) {
                MissionStatus.ACCEPT.status -> ACCEPT
                MissionStatus.START.status, MissionStatus.WAITING_FOR_ADMIN.status, MissionStatus.EDIT_JOB_COMPLETED.status -> ACTIVE
                MissionStatus.COMPLETED.status -> HISTORY
                else -> NEW
            }
        }
    }
}
