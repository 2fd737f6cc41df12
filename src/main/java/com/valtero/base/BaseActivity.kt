/*
 * Common base for activities. It stays registered on the default EventBus from onCreate to
 * onDestroy, reports foreground and background to the application on resume and pause, and owns
 * one alert dialog and one loading dialog. Bus events are handled on the main thread. Notification
 * and temporary-ban events show a dialog only while the activity is resumed, and each new dialog
 * first cancels the one currently showing. onDestroy unregisters before closing both dialogs, so
 * no further events reach the activity while its windows are torn down.
 */
package com.valtero.base

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.MissionDetailActivity
import com.valtero.activity.WelcomeActivity
import com.valtero.eventbus.CancelJobEvent
import com.valtero.eventbus.CancelTemporaryBan
import com.valtero.eventbus.CloseAppEvent
import com.valtero.eventbus.MerchantConfirmEvent
import com.valtero.eventbus.NotificationEvent
import com.valtero.eventbus.NotificationType
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.formattedJobId
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class BaseActivity : AppCompatActivity() {
    /**
     * Created by the first showLoadingDialog call and reused afterwards; null until then.
     */
    private var loading: ProgressDialog? = null
    /**
     * Only one alert is tracked at a time; subclasses may assign it so that closeDialog and
     * onDestroy also cancel their dialogs.
     */
    protected var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with unregister in onDestroy; without it a finished activity would keep receiving
        // posts.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        closeDialog()
        dismissLoadingDialog()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and pause, so switching between activities reports a short inactive
        // spell between the outgoing pause and the incoming resume.
        ValteroApp.app.activeApp()
    }

    override fun onPause() {
        ValteroApp.app.inActiveApp()
        super.onPause()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCloseApp(closeAppEvent: CloseAppEvent) {
        // Every registered BaseActivity subclass receives this, so one post finishes all of them.
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotificationEvent(notificationEvent: NotificationEvent<MerchantConfirmEvent>) {
        // Paused or stopped activities ignore the event, so only the foreground one shows it; any
        // type other than these two is dropped.
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) &&
                (notificationEvent.type == NotificationType.MERCHANT_CONFIRM ||
                        notificationEvent.type == NotificationType.CANCEL_JOB)) {
            closeDialog()
            dialog = dialogFromNotification(notificationEvent.type, notificationEvent.item)
            dialog?.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCancelTemporaryBan(event: CancelTemporaryBan) {
        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            closeDialog()
            // Confirming returns to WelcomeActivity and ends this activity; touching outside does
            // not close the dialog.
            dialog = createConfirmDialog(
                    title = null,
                    message = event.message,
                    positiveLabel = getString(R.string.OK),
                    isCanceledOnTouchOutside = false,
                    onPositiveCallback = {
                        startActivity(Intent(this, WelcomeActivity::class.java))
                        this.finish()
                    })
            dialog?.show()
        }
    }

    private fun dialogFromNotification(type: NotificationType, item: MerchantConfirmEvent): AlertDialog? {
        // Maps the type to a title and color resource; the else branch gives no title and color 0
        // and is not reached through onNotificationEvent, which passes only these two types.
        val pairTitle = when (type) {
            NotificationType.MERCHANT_CONFIRM -> {
                Pair(getString(R.string.merchant_confirmed_dialog), R.color.green)
            }
            NotificationType.CANCEL_JOB -> {
                Pair(getString(R.string.job_canceled), R.color.pink)
            }
            else -> {
                Pair(null, 0)
            }
        }
        // The formatted job id goes on the first line and the mission detail below it.
        val message = "${item.jobId.formattedJobId()}\n${item.missionDetail}"
        return createConfirmDialog(
                title = pairTitle.first,
                titleColor = pairTitle.second,
                message = message,
                positiveLabel = getString(R.string.roger_that),
                isCancelable = type == NotificationType.CANCEL_JOB,
                isCanceledOnTouchOutside = false,
                onPositiveCallback = { dialog ->
                    dialog.dismiss()
                    when (type) {
                        // A confirmation opens the mission detail as single-top, while a
                        // cancellation is handed on as CancelJobEvent to other subscribers.
                        NotificationType.MERCHANT_CONFIRM -> {
                            MissionDetailActivity.startActivitySingleTop(this, item.jobId)
                        }
                        NotificationType.CANCEL_JOB -> {
                            EventBus.getDefault().post(CancelJobEvent(item.jobId))
                        }
                        else -> {
                        }
                    }
                })
    }

    protected fun closeDialog() {
        // Only a showing dialog is cancelled; the field keeps its reference until the next dialog
        // overwrites it.
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.cancel()
        }
    }

    fun showLoadingDialog() {
        // Reusing the existing dialog means repeated calls never stack progress dialogs; the first
        // call builds one that cannot be cancelled.
        loading?.let {
            it.show()
        } ?: run {
            loading = ProgressDialog(this).apply {
                setMessage(getString(R.string.loading))
                setCancelable(false)
                show()
            }
        }
    }

    fun dismissLoadingDialog() {
        // Does nothing when no loading dialog exists or it is already hidden, so onDestroy can
        // call it unconditionally.
        if (loading?.isShowing == true) {
            loading?.dismiss()
        }
    }
}
