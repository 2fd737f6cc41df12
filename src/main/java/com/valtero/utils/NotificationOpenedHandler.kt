/*
 * Handles taps on OneSignal push notifications and acts only when the payload's "data" field
 * equals the chat notification type. It loads the current user and builds a driver-role chat join
 * URL from the payload's roomId and the device's OneSignal id. It then opens that URL in
 * WebViewActivity as a chat page.
 */
package com.valtero.utils

import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.WebViewActivity
import com.valtero.api.HttpClient
import com.valtero.eventbus.NotificationType

class NotificationOpenedHandler : OneSignal.OSNotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenedResult?) {
        result?.apply {
            val additionalData = notification?.additionalData
            // A missing payload or key becomes an empty string, so the comparison below needs no
            // null checks.
            val data = additionalData?.optString("data").orEmpty()
            if (NotificationType.CHAT.type.equals(data)) {
                val user = ValteroApp.app.forceLoadUser()
                var roomId = additionalData?.optString("roomId").orEmpty()
                val url: String
                // A room named after the driver's own id is the admin support chat
                if (roomId.equals(user.valteroId, true)) {
                    url = "${HttpClient.getRealUrl(
                        "https://chat.service.example/"
                    )}join?room=${user.valteroId}&role=driver&user=${user.valteroId}&title=ฝ่ายบริการคนขับ&subTitle=${user.valteroId}&deviceId=${ValteroApp.app.oneSignalId}"
                    // Replaces the id so the screen title shows the localized admin chat name.
                    roomId = ValteroApp.app.getString(R.string.title_admin_chat)
                } else {
                    url = "${HttpClient.getRealUrl(
                        "https://chat.service.example/"
                    )}join?room=$roomId&role=driver&user=${user.valteroId}&deviceId=${ValteroApp.app.oneSignalId}"
                }
                WebViewActivity.startActivity(
                    ValteroApp.app,
                    roomId,
                    url,
                    false,
                    false,
                    webType = WebViewActivity.WebType.CHAT
                )
            }
        }
    }
}
