/*
 * Runs a QR payment screen for one mission. On start it asks the view model for a QR code, then
 * shows its reference and image. The user can then ask the server whether payment arrived, or
 * decline to pay. Each request returns a LiveData of State observed here: Loading locks both
 * buttons and shows the spinner, and Success or Error leads to a dialog or closes the screen. The
 * ref3 from the first request is stored in the view model and reused by the check and not-pay
 * requests and to match payment notifications.
 */
package com.valtero.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Lifecycle
import coil.load
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityQRRobinhoodBinding
import com.valtero.eventbus.NotificationEvent
import com.valtero.eventbus.NotificationType
import com.valtero.eventbus.SCBSuccess
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqCheckQRCodeRobinhood
import com.valtero.model.ReqNotPayRobinhood
import com.valtero.model.ReqQRCodeRobinhood
import com.valtero.model.ResQRCodeRobinhood
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.DialogBuilder
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.QRRobinhoodViewModel
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class QRRobinhoodActivity : com.valtero.base.BaseActivity() {

    companion object {
        /**
         * Server code that updateUI treats as "already paid", as opposed to 200, which carries a
         * fresh QR code.
         */
        private const val PAY_SUCCESS = 201
        private const val MISSION_ID = "mission_id"
        private const val DIFF_NET_PRICE = "diff_net_price"

        /**
         * Starts the screen for a result; RESULT_OK means paid and RESULT_FIRST_USER means the
         * user declined.
         */
        @JvmStatic
        fun startActivityForResult(
            activity: Activity,
            requestCode: Int,
            missionId: String,
            diffNetPrice: Double
        ) {
            Intent(activity, QRRobinhoodActivity::class.java).apply {
                putExtra(MISSION_ID, missionId)
                putExtra(DIFF_NET_PRICE, diffNetPrice)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }

    private val binding by lazy { ActivityQRRobinhoodBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<QRRobinhoodViewModel>()
    private val userPreference: UserPreference by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val missionId = intent.getStringExtra(MISSION_ID)
        // A missing extra becomes 0.0, and that value is what the description text shows.
        viewModel.diffNetPrice = intent.getDoubleExtra(DIFF_NET_PRICE, 0.0)

        // A null or blank mission id shows a toast and finishes, because every request needs the
        // id.
        if (!missionId.isNullOrBlank()) {
            viewModel.missionId = missionId
        } else {
            Toast.makeText(this, "No mission id.", Toast.LENGTH_SHORT).show()
            finish()
        }

        // Back acts like the "not pay" button, but only while it is enabled
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Both buttons are disabled while a request runs, so back does nothing during
                // loading and never closes the screen on its own.
                if (binding.btnNotPay.isEnabled) {
                    binding.btnNotPay.performClick()
                }
            }
        })

        initView()
        getQRRobinhood()
    }

    private fun initView() {
        binding.btnNotPay.setOnClickListener {
            finish()
        }

        // Formats diffNetPrice into the description string, for example 150.0 when the caller
        // passed 150.0.
        binding.tvDesc.text = getString(R.string.qr_robinhood_money, viewModel.diffNetPrice)
        binding.btnCheckPay.setOnClickListener { checkQRCode() }
        binding.btnNotPay.setOnClickListener { notPayQRCode() }
    }

    /**
     * Runs on the main thread and is ignored unless the screen is resumed. Only an SCB_QR_SUCCESS
     * whose ref3 equals the code shown here opens the success dialog, so notifications for other
     * QR codes are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQRSuccessEvent(notificationEvent: NotificationEvent<SCBSuccess>) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return

        if (notificationEvent.type == NotificationType.SCB_QR_SUCCESS && notificationEvent.item.ref3 == viewModel.ref3) {
            dialogPaySuccess(notificationEvent.item.desc)
        }
    }

    /**
     * Tells the server the user will not pay this QR code; if no user is stored, an empty id is
     * sent.
     */
    private fun notPayQRCode() {
        val user = userPreference.load()
        val valteroId = user?.valteroId ?: ""
        val req = ReqNotPayRobinhood(valteroId, viewModel.missionId, viewModel.ref3)
        viewModel.notPayRobinhood(req).observe(this) {
            when (it) {
                is com.valtero.model.State.Success -> {
                    updateUINotPay(it.data)
                }
                is com.valtero.model.State.Error -> {
                    errorUIPayNotSuccess(it.message)
                }
                is com.valtero.model.State.Loading -> {
                    loading()
                }
            }
        }
    }

    /**
     * Only code 200 closes the screen, with RESULT_FIRST_USER. Any other code shows the error
     * dialog and keeps the screen open so the user can retry.
     */
    private fun updateUINotPay(data: BaseResponseMessage<*>) {
        if (data.code == 200) {
            setResult(Activity.RESULT_FIRST_USER)
            finish()
        } else {
            errorUIPayNotSuccess(data.desc)
        }
    }

    /**
     * Asks the server whether payment for the current ref3 has arrived.
     */
    private fun checkQRCode() {
        val user = userPreference.load()
        val valteroId = user?.valteroId ?: ""
        val req = ReqCheckQRCodeRobinhood(valteroId, viewModel.missionId, viewModel.ref3)
        viewModel.checkQRCode(req).observe(this) {
            when (it) {
                is com.valtero.model.State.Success -> {
                    updateUIPaySuccess(it.data)
                }
                is com.valtero.model.State.Error -> {
                    errorUIPayNotSuccess(it.message)
                }
                is com.valtero.model.State.Loading -> {
                    loading()
                }
            }
        }
    }

    private fun getQRRobinhood() {
        val user = userPreference.load()
        val valteroId = user?.valteroId ?: ""
        val req = ReqQRCodeRobinhood(valteroId, viewModel.missionId)
        viewModel.getQRCode(req).observe(this) {
            when (it) {
                is com.valtero.model.State.Success -> {
                    updateUI(it.data)
                }
                is com.valtero.model.State.Error -> {
                    errorUI(it.message)
                }
                is com.valtero.model.State.Loading -> {
                    loading()
                }
            }
        }
    }

    /**
     * A 200 reply means paid; any other code leaves the screen open with an error dialog.
     */
    private fun updateUIPaySuccess(data: BaseResponseMessage<*>) {
        if (data.code == 200) {
            dialogPaySuccess(data.desc)
        } else {
            errorUIPayNotSuccess(data.desc)
        }
    }

    /**
     * The dialog is not cancelable, so its OK button is the only way out, and that sets RESULT_OK
     * and finishes.
     */
    private fun dialogPaySuccess(desc: String) {
        createConfirmDialog(
            desc,
            R.color.green,
            confirmText = getString(R.string.OK),
            btnConfirmColor = R.color.green,
            onConfirmClick = { dialog ->
                dialog.dismiss()
                setResult(Activity.RESULT_OK)
                finish()
            },
            cancelable = false
        ).show()
    }

    /**
     * Re-enables the buttons first, because the dialog only dismisses itself and the user must be
     * able to try again.
     */
    private fun errorUIPayNotSuccess(message: String?) {
        loadCompleted()
        createConfirmDialog(
            message,
            R.color.pink,
            confirmText = getString(R.string.OK),
            btnConfirmColor = R.color.pink,
            onConfirmClick = { dialog ->
                dialog.dismiss()
            },
            cancelable = false
        ).show()
    }

    /**
     * Code 200 stores and shows the QR code, 201 reports an earlier payment, and any other code is
     * treated as a fatal error.
     */
    private fun updateUI(data: BaseResponseMessage<ResQRCodeRobinhood>) {
        when (data.code) {
            200 -> {
                loadCompleted()
                // ref3 must be set here before checking, declining or matching notifications can
                // refer to this QR code.
                viewModel.ref3 = data.item.qrCode
                binding.tvRef3.text = viewModel.ref3
                // The view model turns qrImage into an image, and each value it emits is loaded
                // into the view with a crossfade.
                viewModel.convertToBitmap(data.item.qrImage).observe(this) {
                    binding.ivQrCode.load(it) {
                        crossfade(true)
                    }
                }
            }
            PAY_SUCCESS -> {
                // Only the spinner is hidden; the buttons stay disabled because the forced dialog
                // always ends the screen with RESULT_OK.
                binding.loading.gone()
                DialogBuilder.createAlertDialogForceAction(this, data.desc) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }.show()
            }
            else -> errorUI(data.desc)
        }
    }

    /**
     * Failing to get a QR code ends the screen: the dialog callback calls finish().
     */
    private fun errorUI(message: String?) {
        loadCompleted()
        DialogBuilder.createAlertDialog(this, message) {
            finish()
        }.show()
    }

    /**
     * Undoes loading(): hides the spinner and unlocks both buttons, which also lets back work
     * again.
     */
    private fun loadCompleted() {
        binding.loading.gone()
        binding.btnCheckPay.enable()
        binding.btnNotPay.enable()
    }

    /**
     * Disabling btnNotPay here is also what makes the back callback ignore presses.
     */
    private fun loading() {
        binding.btnCheckPay.disable()
        binding.btnNotPay.disable()
        binding.loading.visible()
    }
}
