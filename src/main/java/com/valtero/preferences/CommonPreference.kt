/*
 * Stores shared app state in the "common" file: counters, flags, a timestamp and server-supplied
 * strings, each exposed as a delegated property keyed by a companion constant. save copies the
 * ResInitialApp strings in one batch, writing the same keys the string properties read, so reading
 * manualUrl after save returns the saved value. Counters, flags and lastCallMissionNewList change
 * only through their own properties.
 */
package com.valtero.preferences

import android.content.Context
import androidx.core.content.edit
import com.valtero.model.ResInitialApp

class CommonPreference(context: Context) : BasePreference(context, "common") {

    var lastCallMissionNewList by LongPreference(prefs, LAST_CALL_MISSION_NEW_LIST, 0)

    var unreadNewsCount by IntPreference(prefs, UNREAD_NEWS_COUNT, 0)
    var unreadChatCount by IntPreference(prefs, UNREAD_CHAT_COUNT, 0)

    var accountDemo by BooleanPreference(prefs, ACCOUNT_DEMO, false)

    var havePendingNotification by BooleanPreference(prefs, HAVE_PENDING_NOTIFICATION, false)

    var manualUrl by StringPreference(prefs, MANUAL_URL)
    var messagePhone by StringPreference(prefs, MESSAGE_PHONE)

    var adminLineName by StringPreference(prefs, ADMIN_LINE_NAME)
    var adminLineUrl by StringPreference(prefs, ADMIN_LINE_URL)

    var fbDriverName by StringPreference(prefs, FB_DRIVER_NAME)
    var fbDriverUrl by StringPreference(prefs, FB_DRIVER_URL)

    var warningCloseServer by StringPreference(prefs, WARNING_CLOSE_SERVER)

    /**
     * All seven puts go into one editor, so they are applied together; the unread counts, demo
     * flag, pending flag and timestamp are left unchanged.
     */
    fun save(resInitialApp: ResInitialApp) {
        prefs.edit {
            putString(MANUAL_URL, resInitialApp.manualUrl)

            putString(MESSAGE_PHONE, resInitialApp.messagePhone)

            putString(ADMIN_LINE_NAME, resInitialApp.adminLineName)
            putString(ADMIN_LINE_URL, resInitialApp.adminLineUrl)

            putString(FB_DRIVER_NAME, resInitialApp.fbDriverName)
            putString(FB_DRIVER_URL, resInitialApp.fbDriverUrl)

            putString(WARNING_CLOSE_SERVER, resInitialApp.warningCloseServer)
        }
    }

    /**
     * These names are the stored SharedPreferences keys, so renaming one leaves values already
     * saved under the old name unread.
     */
    companion object {
        const val ACCOUNT_DEMO = "ACCOUNT_DEMO"
        const val HAVE_PENDING_NOTIFICATION = "HAVE_PENDING_NOTIFICATION"

        const val LAST_CALL_MISSION_NEW_LIST = "LAST_CALL_MISSION_NEW_LIST"

        const val UNREAD_NEWS_COUNT = "UNREAD_NEWS_COUNT"
        const val UNREAD_CHAT_COUNT = "UNREAD_CHAT_COUNT"

        const val MANUAL_URL = "MANUAL_URL"

        const val MESSAGE_PHONE = "MESSAGE_PHONE"

        const val ADMIN_LINE_NAME = "ADMIN_LINE_NAME"
        const val ADMIN_LINE_URL = "ADMIN_LINE_URL"

        const val FB_DRIVER_NAME = "FB_DRIVER_NAME"
        const val FB_DRIVER_URL = "FB_DRIVER_URL"

        const val WARNING_CLOSE_SERVER = "WARNING_CLOSE_SERVER"
    }
}
