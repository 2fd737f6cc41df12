package com.valtero.utils

/**
 * The stored app theme. DARK and LIGHT equal the index of their item in the settings dialog,
 * which stores that index directly; SYSTEM_USED follows the device.
 */
enum class AppThemeEnum(val value: Int) {
    DARK(0),
    LIGHT(1),
    SYSTEM_USED(-1)
}
