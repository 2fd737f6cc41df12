/*
 * Holds app-wide settings in the "AppPreference" file: an install marker string and a dark-mode
 * integer passed AppThemeEnum.SYSTEM_USED.value alongside its key.
 */
package com.valtero.preferences

import android.content.Context
import com.valtero.utils.AppThemeEnum

class AppPreference(context: Context) : BasePreference(context, "AppPreference") {

    var appInstalled: String? by StringPreference(prefs, APP_INSTALLED)
    var darkMode: Int by IntPreference(prefs, DARK_MODE, AppThemeEnum.SYSTEM_USED.value)

    companion object {
        const val APP_INSTALLED = "APP_INSTALLED"
        const val DARK_MODE = "DARK_MODE"
    }
}
