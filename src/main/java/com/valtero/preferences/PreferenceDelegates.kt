/*
 * Each class maps one Kotlin property, through by, onto a fixed key of a SharedPreferences file.
 * Reads return defaultValue while the key is absent, and writes go through edit. The key ignores
 * thisRef and the property name, so two properties given the same key read and write one shared
 * value.
 */
package com.valtero.preferences

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Property delegates that read and write one key of a SharedPreferences file.
 * Setting a String to null removes the key.
 */
class StringPreference(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: String? = null
) : ReadWriteProperty<Any, String?> {

    override fun getValue(thisRef: Any, property: KProperty<*>): String? =
        prefs.getString(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String?) {
        // edit applies rather than commits by default, so the new value can be read at once while
        // the disk write finishes in the background.
        prefs.edit { putString(key, value) }
    }
}

class IntPreference(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: Int = 0
) : ReadWriteProperty<Any, Int> {

    /**
     * If a key was stored earlier under another type, getInt throws ClassCastException instead of
     * returning the default.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): Int =
        prefs.getInt(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) {
        prefs.edit { putInt(key, value) }
    }
}

class LongPreference(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: Long = 0L
) : ReadWriteProperty<Any, Long> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Long =
        prefs.getLong(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
        prefs.edit { putLong(key, value) }
    }
}

class BooleanPreference(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: Boolean = false
) : ReadWriteProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean =
        prefs.getBoolean(key, defaultValue)

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        prefs.edit { putBoolean(key, value) }
    }
}
