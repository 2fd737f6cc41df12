/*
 * Base for named private SharedPreferences files; the file opens lazily on first prefs access, and
 * clear removes every key in it.
 */
package com.valtero.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

abstract class BasePreference(context: Context, preferenceName: String) {
    internal val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
    }

    open fun clear() {
        prefs.edit {
            clear()
        }
    }
}
