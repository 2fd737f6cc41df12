package com.onesignal.notifications

/*
 * Stand-in for the OneSignal 5 SDK's notification types (see com.onesignal.OneSignal): only what
 * the app calls.
 */

import android.content.Context
import androidx.core.app.NotificationCompat
import org.json.JSONObject

interface INotification {
    val notificationId: String
    val androidNotificationId: Int
    val title: String?
    val body: String?
    val additionalData: JSONObject?
}

interface IDisplayableMutableNotification : INotification {
    fun setExtender(extender: NotificationCompat.Extender?)
}

interface INotificationReceivedEvent {
    val context: Context
    val notification: IDisplayableMutableNotification
    fun preventDefault()
}

interface INotificationServiceExtension {
    fun onNotificationReceived(event: INotificationReceivedEvent)
}

/**
 * The SDK's click event also carries a result with the tapped action's id and URL; this one holds
 * only the notification.
 */
interface INotificationClickEvent {
    val notification: INotification
}

interface INotificationClickListener {
    fun onClick(event: INotificationClickEvent)
}
