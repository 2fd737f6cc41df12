/*
 * Intercepts each incoming push before it is shown and branches on the payload's "data" type. Some
 * types become in-app EventBus events, some suppress the notification through preventDefault, and
 * each branch picks one of three channel names. After branching, a signed-out user's notification
 * is suppressed unless the type matched no branch. The chosen channel is then created on API 26
 * and above, and an extender sets the channel id, icon, colour, lights and vibration. The extender
 * is still attached on paths that called preventDefault without returning.
 */
package com.valtero.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.onesignal.notifications.IDisplayableMutableNotification
import com.onesignal.notifications.INotificationReceivedEvent
import com.onesignal.notifications.INotificationServiceExtension
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.WebViewActivity
import com.valtero.base.Page
import com.valtero.eventbus.AcceptedMissionEvent
import com.valtero.eventbus.AppEvent
import com.valtero.eventbus.CancelPenaltyReserveMission
import com.valtero.eventbus.CancelTemporaryBan
import com.valtero.eventbus.ChatBadgeEvent
import com.valtero.eventbus.EcodPayEvent
import com.valtero.eventbus.MerchantConfirmEvent
import com.valtero.eventbus.NotificationEvent
import com.valtero.eventbus.NotificationType
import com.valtero.eventbus.RefreshEvent
import com.valtero.model.User
import com.valtero.preferences.UserPreference
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.koin.core.annotation.KoinInternalApi
import org.json.JSONObject
import org.koin.java.KoinJavaComponent
import timber.log.Timber
import java.util.Locale

class NotificationReceiverListener : INotificationServiceExtension {
    override fun onNotificationReceived(event: INotificationReceivedEvent) {
        val oneSignalNotification: IDisplayableMutableNotification = event.notification
        var body: String = oneSignalNotification.body ?: ""
        val data: JSONObject? = oneSignalNotification.additionalData
        val type = data?.optString("data") ?: ""
        val context = event.context
        // The name defaults to Broadcast and branches overwrite it with Mission or Chat. The same
        // string is used both as the channel id created below and as the id set on the builder.
        var channel = "Broadcast"
        val user: User? = ValteroApp.app.loadUser()
        // Set only for types that match no branch, which exempts them from the signed-out
        // suppression further down.
        var by_pass = false
        if (NotificationType.MERCHANT_CONFIRM.type == type || NotificationType.CANCEL_JOB.type == type) {
            //While the app is active, deliver the event in-app and suppress the notification
            if (ValteroApp.app.isAppActive) {
                if (data != null) {
                    val jobId = data.optString("job_id")
                    val status = data.optInt("job_status")
                    val mission = data.optString("mission_detail")
                    // A sticky post keeps the last event, so a subscriber that registers later
                    // still receives it. valueOf needs the uppercased type to equal a constant
                    // name exactly, otherwise it throws.
                    EventBus.getDefault().postSticky(
                        NotificationEvent(
                            NotificationType.valueOf(type.uppercase(Locale.ROOT)),
                            MerchantConfirmEvent(jobId, status, mission)
                        )
                    )
                }
                // Returning here also skips channel creation and the extender.
                event.preventDefault()
                return
            }
            // This line is reached only while the app is inactive, so the notification is shown on
            // the Mission channel.
            channel = "Mission"
        } else if (NotificationType.CHAT.type == type) {
            channel = "Chat"
            // While a chat web view is open, the notification is dropped and the unread count is
            // not raised.
            if (WebViewActivity.WebType.CHAT == ValteroApp.app.currentWebView) {
                event.preventDefault()
                return
            }
            if (user != null) {
                // The count is raised only for a loaded user. The new total is posted so that
                // listeners can update their badge.
                ValteroApp.app.updateUnreadChatCount(ValteroApp.app.unreadChatCount + 1)
                EventBus.getDefault().post(ChatBadgeEvent(ValteroApp.app.unreadChatCount))
            }
        } else if (NotificationType.ACCEPTED_MISSION.type == type) {
            if (data != null) {
                val jobId = data.optString("job_id")
                val contactName = data.optString("contact_name")
                val taskName = data.optString("task_name")
                val remark = data.optString("remark") ?: ""
                val phone = data.optString("phone") ?: ""
                val createdPhoneRequired = data.optBoolean("created_phone_required")
                val autoAccept = data.optBoolean("auto_accept")
                EventBus.getDefault().post(
                    NotificationEvent(
                        NotificationType.ACCEPTED_MISSION,
                        AcceptedMissionEvent(
                            jobId,
                            contactName,
                            taskName,
                            remark,
                            phone,
                            createdPhoneRequired,
                            autoAccept
                        )
                    )
                )
            }
        } else if (NotificationType.DRIVER_SIGNUP.type == type) {
            // These two types carry no payload, so subscribers only learn the type.
            EventBus.getDefault()
                .post(NotificationEvent<AcceptedMissionEvent?>(NotificationType.DRIVER_SIGNUP, null))
        } else if (NotificationType.TRAINING_UPDATE.type == type) {
            EventBus.getDefault()
                .post(NotificationEvent<AcceptedMissionEvent?>(NotificationType.TRAINING_UPDATE, null))
        } else if (NotificationType.ECOD_PAY.type == type) {
            if (data != null) {
                // This reads the camelCase "jobId" key, unlike the "job_id" key of the mission
                // payloads. The notification body is passed along with the success flag and the
                // amount, which default to false and 0.0.
                val job_id = data.optString("jobId")
                val success = data.optBoolean("success", false)
                val amount = data.optDouble("amount", 0.0)
                EventBus.getDefault().post(
                        NotificationEvent(
                            NotificationType.ECOD_PAY,
                            EcodPayEvent(job_id,success, body, amount)
                        )
                    )
            }
        } else if (NotificationType.NEWS.type == type) {
            //Do nothing when receive news notification
        } else if (NotificationType.CANCEL_PENALTY_RESERVE_MISSION.type == type) {
            // UserPreference is resolved from the root scope of the global Koin instance. The
            // stored reservation is cleared before the event is posted, so subscribers see the
            // cleared state.
            @OptIn(KoinInternalApi::class)
            val userPreference: UserPreference =
                KoinJavaComponent.getKoin().scopeRegistry.rootScope.get(UserPreference::class, null, null)
            userPreference.clearPenaltyReserveMission()
            EventBus.getDefault()
                .post(CancelPenaltyReserveMission())
        } else if (NotificationType.CANCEL_TEMPORARY_BAN.type == type) {
            EventBus.getDefault()
                .post(CancelTemporaryBan(body))
        } else if (NotificationType.NEW_MISSION.type == type || ValteroApp.app.isAppActive) {
            // A signed-out user, or a status below 1, suppresses the notification and returns.
            if (user != null && user.status >= 1) {
                ValteroLog.d("NotificationReceiverListener", "================== App is already active ================")
                val jsonObject = JSONObject()
                try {
                    // Only NEW_MISSION posts an event here; other types in this branch only switch
                    // to the Mission channel.
                    if (NotificationType.NEW_MISSION.type == type) {
                        jsonObject.put("alert", body)
                        // On page 0, a refresh carrying the alert is posted. On any other page, a
                        // request to switch to tab 0 carries the alert instead.
                        if (Page.currentPage == 0) {
                            EventBus.getDefault().postSticky(RefreshEvent.refreshOffline(0, jsonObject))
                        } else {
                            val event: AppEvent = AppEvent.indicateTab(0)
                            event.data.put("alert", body)
                            EventBus.getDefault().postSticky(event)
                        }
                    }
                } catch (ex: JSONException) {
                    Timber.e(ex)
                }
                channel = "Mission"
            } else {
                ValteroLog.d("NotificationReceiverListener", "============= Receive new notification OFF =============")
                event.preventDefault()
                return
            }
        } else {
            by_pass = true
        }
        // There is no return here, so channel creation and the extender below still run for the
        // suppressed notification.
        if (user == null && !by_pass) {
            Timber.d("user not login remove notification")
            event.preventDefault()
        }
        // Channels exist only from API 26. Creating an existing id again does not reset the
        // importance it was first given.
        if (Build.VERSION.SDK_INT >= 26) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            when (channel) {
                "Chat" -> {
                    notificationManager.createNotificationChannel(
                        NotificationChannel(
                            "Chat",
                            "Chat",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                    )
                }
                "Mission" -> {
                    notificationManager.createNotificationChannel(
                        NotificationChannel(
                            "Mission",
                            "Mission",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                    )
                }
                else -> {
                    notificationManager.createNotificationChannel(
                        NotificationChannel(
                            "Broadcast",
                            "Broadcast",
                            NotificationManager.IMPORTANCE_HIGH
                        )
                    )
                }
            }
        }

        // The extender runs when the notification is built. Priority, lights and vibration act
        // mainly before API 26, where channel importance takes over. Lights blink 500 ms on and
        // 1500 ms off. The vibration waits 300 ms and buzzes for 100 ms.
        val extender = NotificationCompat.Extender { builder ->
            builder.setPriority(NotificationCompat.PRIORITY_MAX)
                .setChannelId(channel)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                .setColor(ContextCompat.getColor(context, R.color.notification_background))
                .setLights(
                    ContextCompat.getColor(
                        context,
                        R.color.notification_background
                    ), 500, 1500
                ).setVibrate(longArrayOf(300, 100, 300))



            builder
        }

        // Attaching the extender applies these builder settings to the notification OneSignal
        // displays.
        oneSignalNotification.setExtender(extender)
    }
}
