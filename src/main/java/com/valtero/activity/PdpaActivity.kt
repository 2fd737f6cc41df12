/*
 * Two buttons pass the answer 1 or 0 to onAnswer, which picks the path by whether the VEHICLE_TYPE
 * extra is present. In the sign-up path nothing is sent to the server. In the other, the answer is
 * sent through PdpaViewModel, the stored user is updated and saved, and only then openNextScreen
 * loads the user again to choose the screen. Errors show a dialog and leave the screen open for
 * another answer.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.valtero.R
import com.valtero.analytic.AnalyticsEvent
import com.valtero.base.BaseActivity
import com.valtero.compose.activity.SignUpActivity
import com.valtero.databinding.ActivityPdpaBinding
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.viewmodel.PdpaViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Asks the PDPA consent (question 2: 1 accepted, 0 denied). Started with buildIntent during
 * sign-up, it returns the answer as RESULT_PDPA with the extra "pdpaQuestion2". Started by
 * WelcomeActivity for a signed-in user, it sends the answer and opens the next screen as
 * WelcomeActivity would, with DEEP_LINK and newsId passed on.
 */
class PdpaActivity : BaseActivity() {

    companion object {
        private const val VEHICLE_TYPE = "VEHICLE_TYPE"
        private const val ZONE = "ZONE"
        /**
         * Public key the sign-up caller reads the answer from.
         */
        const val PDPA_QUESTION2 = "pdpaQuestion2"

        @JvmStatic
        fun buildIntent(context: Context, vehicleType: String, zone: String): Intent =
            Intent(context, PdpaActivity::class.java).apply {
                putExtra(VEHICLE_TYPE, vehicleType)
                putExtra(ZONE, zone)
            }
    }

    private val binding by lazy { ActivityPdpaBinding.inflate(layoutInflater) }
    private val viewModel: PdpaViewModel by viewModel()
    private val userPreference by inject<UserPreference>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right)
            binding.layoutBottom.updatePadding(bottom = systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }
        setDefaultToolbar(binding.toolbar, getString(R.string.privacy_policy), hideBackButton = true)

        binding.btnAccept.setOnClickListener { onAnswer(1) }
        binding.btnDeny.setOnClickListener { onAnswer(0) }
    }

    private fun onAnswer(question2: Int) {
        val vehicleType = intent.getStringExtra(VEHICLE_TYPE)
        if (vehicleType != null) {
            // The analytics event gets the answer as text, "1" or "0", and an empty zone when ZONE
            // is missing.
            AnalyticsEvent.registerPDPAConfirm(
                this, vehicleType, intent.getStringExtra(ZONE).orEmpty(), question2.toString()
            )
            // The answer goes back as an Int extra with the custom result code RESULT_PDPA, not
            // RESULT_OK.
            setResult(SignUpActivity.RESULT_PDPA, Intent().putExtra(PDPA_QUESTION2, question2))
            finish()
        } else {
            apiAddPdpa(question2)
        }
    }

    private fun apiAddPdpa(question2: Int) {
        val user = userPreference.forceLoad()
        viewModel.apiAddPdpa(user.valteroId, question2).observe(this) { state ->
            when (state) {
                is State.Loading -> showLoadingDialog()
                is State.Success -> {
                    dismissLoadingDialog()
                    if (state.data.code == 200) {
                        // The user is saved before openNextScreen, which loads it again to choose
                        // the next screen.
                        user.showPdpa = false
                        user.pdpaQuestion2 = question2
                        userPreference.save(user)
                        // Consent is set true only for answer 1.
                        AnalyticsEvent.setConsent(question2 > 0)
                        openNextScreen()
                    } else {
                        showError(state.data.descTH.orEmpty())
                    }
                }
                is State.Error -> {
                    dismissLoadingDialog()
                    showError(state.message.orEmpty())
                }
            }
        }
    }

    private fun openNextScreen() {
        val user = userPreference.forceLoad()
        // A null first or last name is passed as an empty string.
        val next = if (user.showDriverContract) {
            DriverAgreementActivity.buildIntent(this, user.valteroId, user.firstName ?: "", user.lastName ?: "")
        } else {
            Intent(this, MainActivityV2::class.java)
        }
        // CLEAR_TASK with NEW_TASK clears the task, so back from the next screen does not return
        // here.
        next.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // DEEP_LINK and newsId are copied only when present.
        intent.getStringExtra("DEEP_LINK")?.also { next.putExtra("DEEP_LINK", it) }
        intent.getStringExtra("newsId")?.also { next.putExtra("newsId", it) }
        startActivity(next)
        finish()
    }

    private fun showError(message: String) {
        // The dialog only dismisses, so the user can answer again.
        createConfirmDialog(
            title = null,
            desc = message,
            confirmText = getString(R.string.OK),
            onConfirmClick = { it.dismiss() }
        ).show()
    }
}
