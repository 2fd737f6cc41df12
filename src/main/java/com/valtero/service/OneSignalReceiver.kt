/*
 * Handles each incoming OneSignal push by reading the "data" type string from the payload, posting
 * a matching EventBus event, and choosing a notification channel name. Some cases suppress the
 * notification by completing with null and returning early. The rest register the chosen channel
 * on Android O and above. They then complete with a restyled copy whose extender sets that same
 * channel id, so the channel must exist before the copy is shown.
 */
package com.valtero.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.onesignal.OSNotificationReceivedEvent
import com.onesignal.OneSignal
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.WebViewActivity
import com.valtero.base.Page
import com.valtero.eventbus.AcceptedMission
import com.valtero.eventbus.AppEvent
import com.valtero.eventbus.ChatBadgeEvent
import com.valtero.eventbus.MerchantConfirmEvent
import com.valtero.eventbus.NotificationEvent
import com.valtero.eventbus.NotificationType
import com.valtero.eventbus.RefreshEvent
import com.valtero.eventbus.SCBSuccess
import com.valtero.utils.ValteroLog
import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class OneSignalReceiver : OneSignal.OSRemoteNotificationReceivedHandler {

    override fun remoteNotificationReceived(context: Context, notificationReceivedEvent: OSNotificationReceivedEvent) {
        val app = ValteroApp.app
        // The user is loaded before branching, but only the new-mission/active-app branch reads
        // its status.
        val user = app.forceLoadUser()

        val notification = notificationReceivedEvent.notification
        val body = notification?.body.orEmpty()
        val data = notification?.additionalData
        // A missing payload or key gives an empty type rather than null, so the comparisons below
        // never see null.
        val type = data?.optString("data").orEmpty()

        // Branches are tested top to bottom, so an unlisted type arriving while the app is active
        // falls into the new-mission branch, not Broadcast. It is then shown on the Mission
        // channel with no event posted. Each branch yields the channel id used below.
        val channel = when {
            // Merchant confirm, cancel
            NotificationType.MERCHANT_CONFIRM.type == type ||
                    NotificationType.CANCEL_JOB.type == type -> {
                // In the foreground the event is posted sticky, so a screen registering later
                // still receives it, and no system notification appears. In the background only
                // the Mission notification is shown.
                if (ValteroApp.app.isAppActive) {
                    data?.run {
                        val jobId = optString("job_id")
                        val confirmStatus = optInt("job_status")
                        val missionDetail = optString("mission_detail")
                        // valueOf needs the uppercased type to equal an enum constant name,
                        // otherwise it throws.
                        EventBus.getDefault().postSticky(
                            NotificationEvent(
                                NotificationType.valueOf(type.uppercase()),
                                MerchantConfirmEvent(jobId, confirmStatus, missionDetail)
                            )
                        )
                    }

                    // Completing with null stops OneSignal from displaying this notification, and
                    // the return skips channel setup.
                    notificationReceivedEvent.complete(null)
                    return
                }
                "Mission"
            }
            // SCB Success
            NotificationType.SCB_QR_SUCCESS.type == type -> {
                // Unlike merchant confirm, this event is posted whatever the app state, and the
                // notification is still shown.
                data?.run {
                    val ref3 = optString("ref3")
                    EventBus.getDefault().postSticky(
                        NotificationEvent(
                            NotificationType.valueOf(type.uppercase()),
                            SCBSuccess(ref3, body)
                        )
                    )
                }
                "Mission"
            }

            // Chat
            NotificationType.CHAT.type == type -> {
                // While the chat web view is open, the notification is dropped and the unread
                // count is left unchanged.
                if (WebViewActivity.WebType.CHAT == ValteroApp.app.currentWebView) {
                    notificationReceivedEvent.complete(null)
                    return
                }

                // The count rises by one, for example from 2 to 3. The new value is posted
                // non-sticky, so only subscribers registered now update their badge.
                ValteroApp.app.updateUnreadChatCount(ValteroApp.app.unreadChatCount + 1)
                EventBus.getDefault().post(ChatBadgeEvent(ValteroApp.app.unreadChatCount))
                "Chat"
            }

            // Accepted mission
            NotificationType.ACCEPTED_MISSION.type == type -> {
                // Posted non-sticky, so a screen not yet registered misses it. Missing keys become
                // empty strings or false.
                data?.run {
                    val jobId = optString("job_id")
                    val contactName = optString("contact_name")
                    val taskName = optString("task_name")
                    val remark = optString("remark").orEmpty()
                    val phone = optString("phone").orEmpty()
                    val createdPhoneRequired = optBoolean("created_phone_required")
                    val autoAccept = optBoolean("auto_accept")
                    EventBus.getDefault().post(
                        NotificationEvent(
                            NotificationType.valueOf(type.uppercase()),
                            AcceptedMission(
                                jobId, contactName, taskName, remark, phone,
                                createdPhoneRequired, autoAccept
                            )
                        )
                    )
                }
                "Broadcast"
            }

            // Driver signup
            NotificationType.DRIVER_SIGNUP.type == type -> {
                // Carries no payload; subscribers only learn that a signup notification arrived.
                EventBus.getDefault().post(NotificationEvent(NotificationType.DRIVER_SIGNUP, null))
                "Broadcast"
            }

            // allow receive new mission or app is active
            NotificationType.NEW_MISSION.type == type || app.isAppActive -> {
                // A status below 1, for example 0, drops the notification for every type reaching
                // this branch, not only new missions.
                if (user.status < 1) {
                    ValteroLog.d("OneSignalReceiver", "============= Receive new notification OFF =============")
                    notificationReceivedEvent.complete(null)
                    return
                }

                ValteroLog.d("OneSignalReceiver", "================== App is already active ================")

                val dataIntent = JSONObject()

                // A JSONException is only logged, so the notification still goes on to display.
                try {
                    if (NotificationType.NEW_MISSION.type == type) {
                        dataIntent.put("alert", body)
                        // On page 0 a refresh event carrying the alert text is posted. On any
                        // other page an indicate-tab event for tab 0 is posted instead, with the
                        // alert added to its data.
                        if (Page.currentPage == 0) {
                            EventBus.getDefault()
                                .postSticky(RefreshEvent.refreshOffline(0, dataIntent))
                        } else {
                            val appEvent = AppEvent.indicateTab(0)
                            appEvent.data.put("alert", body)
                            EventBus.getDefault().postSticky(appEvent)
                        }
                    }
                } catch (e: JSONException) {
                    Timber.e(e)
                }

                "Mission"
            }

            else -> "Broadcast"
        }

        // Channels exist only from API 26. Re-creating an existing id does not change its
        // importance, so IMPORTANCE_HIGH takes effect only the first time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Id and visible name are both the chosen string, and any value other than Chat or
            // Mission maps to Broadcast.
            val notificationChannel = when (channel) {
                "Chat" -> NotificationChannel("Chat", "Chat", NotificationManager.IMPORTANCE_HIGH)
                "Mission" -> NotificationChannel(
                    "Mission",
                    "Mission",
                    NotificationManager.IMPORTANCE_HIGH
                )
                else -> NotificationChannel(
                    "Broadcast",
                    "Broadcast",
                    NotificationManager.IMPORTANCE_HIGH
                )
            }

            notificationManager.createNotificationChannel(notificationChannel)
        }

        // The extender is attached to a mutable copy, and that copy is what gets completed for
        // display.
        val mutableNotification = notification.mutableCopy()
        mutableNotification.run {
            // Lights are on for 500 ms and off for 1500 ms. The vibrate pattern waits 300 ms,
            // vibrates 100 ms, then pauses 300 ms. Max priority matters before API 26, where
            // channel importance does not apply.
            val builderExtender = NotificationCompat.Extender { builder ->
                builder.setPriority(NotificationCompat.PRIORITY_MAX)
                    .setChannelId(channel)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                    .setColor(ContextCompat.getColor(context, R.color.notification_background))
                    .setLights(
                        ContextCompat.getColor(context, R.color.notification_background),
                        500,
                        1500
                    )
                    .setVibrate(longArrayOf(300, 100, 300))
            }
            setExtender(builderExtender)
        }

        // Every path that neither returns early nor throws ends here, so each notification is
        // completed once.
        notificationReceivedEvent.complete(mutableNotification)
    }
}
