package com.valtero.utils

import java.util.Locale

object DateUtils {

    /**
     * 24-hour "HH:mm", e.g. 9 and 5 give "09:05", the same text the time pickers write.
     */
    @JvmStatic
    fun formatTime(hour: Int, minute: Int): String =
        String.format(Locale.US, "%02d:%02d", hour, minute)
}
