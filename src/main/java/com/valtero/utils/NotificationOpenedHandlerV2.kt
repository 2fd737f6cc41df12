/*
 * Handles taps on push notifications, acting only when the payload's "data" type is chat. For chat
 * it builds a chat join URL from the room id and the loaded user, then opens it in a web view in
 * chat mode. Any other type, or a missing payload, does nothing.
 */
package com.valtero.utils

import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.WebViewActivity
import com.valtero.api.HttpClient
import com.valtero.eventbus.NotificationType
import com.valtero.model.User

class NotificationOpenedHandlerV2 : INotificationClickListener {
    override fun onClick(event: INotificationClickEvent) {
        val data = event.notification.additionalData
        var url = ""
        // A missing payload gives an empty type, which matches no notification type, so the tap is
        // ignored.
        val type = data?.optString("data") ?: ""
        if (NotificationType.CHAT.type == type) {
            val user: User = ValteroApp.app.forceLoadUser()
            val roomId = data?.optString("roomId") ?: ""
            // The room id doubles as the page title unless this is the driver's own admin chat
            var title = roomId
            // A room id equal to the user's own id, ignoring case, marks the user's admin chat.
            // That URL adds fixed title and subTitle parameters, and the page title comes from a
            // string resource instead of the room id.
            if (user.valteroId.equals(roomId, ignoreCase = true)) {
                url = HttpClient.getRealUrl("https://chat.example/")
                url += "join?room=" + user.valteroId
                url += "&role=driver" +
                        "&user=" + user.valteroId +
                        "&title=" + "ฝ่ายบริการคนขับ" +
                        "&subTitle=" + user.valteroId +
                        "&deviceId=" + ValteroApp.app.oneSignalId
                title = ValteroApp.app.getString(R.string.title_admin_chat)
            } else {
                url = HttpClient.getRealUrl("https://chat.example/")
                // For any other room, the URL joins the given room with the same role, user and
                // device parameters.
                url += "join?room=" + roomId +
                        "&role=driver" +
                        "&user=" + user.valteroId +
                        "&deviceId=" + ValteroApp.app.oneSignalId
            }

            WebViewActivity.startActivity(
                ValteroApp.app,
                title,
                url,
                false,
                false,
                webType = WebViewActivity.WebType.CHAT
            )
        }
    }
}
