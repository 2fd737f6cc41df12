package com.onesignal

/*
 * Stand-in for the OneSignal 5 SDK (push notifications), whose real package would reach
 * OneSignal's servers. Only what the app calls. A push reaches the app through deliver(), which runs
 * the service extension named in the manifest (meta-data com.onesignal.NotificationServiceExtension)
 * and then shows the notification unless the extension prevented it; open() taps one.
 */

import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import com.onesignal.notifications.IDisplayableMutableNotification
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import org.json.JSONObject
import java.util.UUID

object OneSignal {
    private var context: Context? = null

    @JvmStatic
    val Notifications = NotificationsManager()

    @JvmStatic
    val User = UserManager()

    @JvmStatic
    fun initWithContext(context: Context, appId: String) {
        this.context = context.applicationContext
    }

    /** Delivers a push as the SDK would; returns the notification, or null if it was not shown. */
    @JvmStatic
    fun deliver(title: String?, body: String?, additionalData: JSONObject?): INotification? {
        val ctx = context ?: return null
        val n = Notification(title, body, additionalData)
        val info = ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA)
        val name = info.metaData?.getString("com.onesignal.NotificationServiceExtension")
        val event = ReceivedEvent(ctx, n)
        if (name != null) {
            (Class.forName(name).getDeclaredConstructor().newInstance() as INotificationServiceExtension)
                .onNotificationReceived(event)
        }
        if (event.prevented) return null
        val builder = NotificationCompat.Builder(ctx, "Broadcast").setContentTitle(title).setContentText(body)
        n.shownWith?.extend(builder)
        (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(n.androidNotificationId, builder.build())
        return n
    }

    /** Taps a shown notification: the click listeners get it. */
    @JvmStatic
    fun open(notification: INotification) {
        val event = object : INotificationClickEvent {
            override val notification = notification
        }
        Notifications.listeners.toList().forEach { it.onClick(event) }
    }

    class NotificationsManager {
        internal val listeners = mutableListOf<INotificationClickListener>()

        fun addClickListener(listener: INotificationClickListener) {
            listeners += listener
        }

        fun clearAllNotifications() {
            (context?.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)?.cancelAll()
        }
    }

    class UserManager {
        val pushSubscription = PushSubscription()
        val tags = mutableMapOf<String, String>()

        fun addTags(tags: Map<String, String>) {
            this.tags.putAll(tags)
        }
    }

    class PushSubscription {
        /** The device's subscription id, made on this device. */
        val id: String = UUID.randomUUID().toString()
    }

    private class Notification(
        override val title: String?,
        override val body: String?,
        override val additionalData: JSONObject?,
    ) : IDisplayableMutableNotification {
        override val notificationId: String = UUID.randomUUID().toString()
        override val androidNotificationId: Int = notificationId.hashCode()
        var shownWith: NotificationCompat.Extender? = null

        override fun setExtender(extender: NotificationCompat.Extender?) {
            shownWith = extender
        }
    }

    private class ReceivedEvent(override val context: Context, override val notification: IDisplayableMutableNotification) :
        INotificationReceivedEvent {
        var prevented = false

        override fun preventDefault() {
            prevented = true
        }
    }
}
