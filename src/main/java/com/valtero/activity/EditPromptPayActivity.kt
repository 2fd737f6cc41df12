/*
 * Lets the user set a PromptPay identifier as either a 10-digit mobile number or a 13-digit
 * citizen ID, preview it as a QR code, and save or remove it. initView wires the type radio group,
 * a length-checking text watcher and the two buttons. Generating builds a ThaiQRPromptPay payload
 * and opens QrCodePreviewActivity through qrCodePreviewLauncher. A RESULT_OK from that preview
 * sends the typed value through apiUpdatePromptPay, while removal sends null after a confirmation
 * dialog. A response with code 200 returns the saved value to the caller under ARG_R_PROMPT_PAY
 * and finishes this activity.
 */
package com.valtero.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.github.pheerathach.ThaiQRPromptPay
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityEditPromptPayBinding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqUpdatePromptPay
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.hideKeyboard
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.viewmodel.EditPromptPayViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class EditPromptPayActivity : BaseActivity() {
    companion object {
        /**
         * Public key for the result extra read by the caller; the input key below stays private
         * because callers go through buildIntent.
         */
        const val ARG_R_PROMPT_PAY = "ARG_R_PROMPT_PAY"
        private const val ARG_PROMPT_PAY = "ARG_PROMPT_PAY"

        /**
         * Starts without a result callback, so the value set in onUpdatePromptPaySuccess reaches a
         * caller only when it launches buildIntent for a result.
         */
        fun startActivity(context: Context, promptPay: String?) {
            context.startActivity(buildIntent(context, promptPay))
        }

        fun buildIntent(context: Context, promptPay: String?): Intent {
            return Intent(context, EditPromptPayActivity::class.java)
                .putExtra(ARG_PROMPT_PAY, promptPay)
        }
    }

    private val binding by lazy { ActivityEditPromptPayBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<EditPromptPayViewModel>()
    private val userPreference by inject<UserPreference>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDefaultToolbar(binding.toolbar)
        // A missing extra gives null, which initView treats as the mobile type with an empty
        // field.
        initView(intent.getStringExtra(ARG_PROMPT_PAY))
    }

    private fun initView(promptPay: String?) {
        binding.apply {
            enableEdgeToEdge()
            // False asks for status bar icons drawn for a dark background.
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
                false
            // The root takes the side and top insets, and layoutContent takes the bottom inset so
            // it clears the navigation bar. Returning CONSUMED stops the insets from reaching
            // child views.
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, windowInsets ->
                val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.updatePadding(left = insets.left, top = insets.top, right = insets.right)
                layoutContent.updatePadding(bottom = insets.bottom)
                WindowInsetsCompat.CONSUMED
            }
            // Each switch clears the text before setting the new length filter, so no leftover
            // text exceeds the limit and the button starts disabled.
            rgType.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.rb_mobile -> {
                        btnGen.disable()
                        layoutPromptPay.hint = getString(R.string.mobile_phone)
                        edtPromptPay.apply {
                            text?.clear()
                            filters = arrayOf(InputFilter.LengthFilter(10))
                        }
                    }
                    R.id.rb_citizen_id -> {
                        btnGen.disable()
                        layoutPromptPay.hint = getString(R.string.citizen_id)
                        edtPromptPay.apply {
                            text?.clear()
                            filters = arrayOf(InputFilter.LengthFilter(13))
                        }
                    }
                }
            }
            // Enables the generate button once the input reaches the required length for the selected type
            edtPromptPay.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    edtPromptPay.removeTextChangedListener(this)
                    // The LengthFilter caps input, so the check passes only at exactly full
                    // length. For example, a 9-character mobile entry keeps the button disabled,
                    // and the 10th character enables it.
                    val maxLength = if (rgType.checkedRadioButtonId == R.id.rb_mobile) 10 else 13
                    if (maxLength <= s?.length ?: 0) btnGen.enable()
                    else btnGen.disable()
                    edtPromptPay.addTextChangedListener(this)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            // Any value of 13 or more characters selects citizen ID, and anything shorter,
            // including null, selects mobile. Checking a button fires the listener above, which
            // clears the field, so the value must be set afterwards.
            if ((promptPay?.length ?: 0) >= 13) {
                rbCitizenId.isChecked = true
            } else {
                rbMobile.isChecked = true
            }
            // setText passes through the length filter and triggers the watcher, so a complete
            // stored value arrives with the button already enabled.
            edtPromptPay.setText(promptPay ?: "")
            btnGen.setOnClickListener { showQrCode() }
            btnRemove.setOnClickListener {
                val message = getString(R.string.confirm_remove_promptpay)
                val positiveText = getString(R.string.yes)
                val cancelText = getString(R.string.back)
                // Confirming sends null, which clears the stored PromptPay through the same update
                // path used for saving.
                createConfirmDialog(
                    title = null,
                    desc = message,
                    confirmText = positiveText,
                    cancelText = cancelText,
                    onConfirmClick = { dialog ->
                        apiUpdatePromptPay(null)
                        dialog.dismiss()
                    }
                ).show()
            }
        }
    }

    /**
     * Registered as a property initializer so it exists before the activity starts. The field text
     * is read when the result arrives.
     */
    private val qrCodePreviewLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) apiUpdatePromptPay(binding.edtPromptPay.text.toString())
        }

    private fun showQrCode() {
        binding.apply {
            val id = edtPromptPay.text.toString()
            // Either builder can throw IllegalStateException for an unusable identifier. In that
            // case the activity shows a toast, logs the value and closes without setting a result.
            val payLoad = try {
                if (rgType.checkedRadioButtonId == R.id.rb_mobile) {
                    ThaiQRPromptPay.Builder().dynamicQR().creditTransfer()
                        .mobileNumber(id)
                        .build()
                } else {
                    ThaiQRPromptPay.Builder().dynamicQR().creditTransfer()
                        .nationalId(id)
                        .build()
                }
            } catch (e: IllegalStateException) {
                Toast.makeText(
                    this@EditPromptPayActivity,
                    "QR Code invalid",
                    Toast.LENGTH_SHORT
                ).show()
                Timber.d("${e.message}, $id")
                finish()
                return
            }
            // A null payload becomes empty content for the preview.
            val content = payLoad?.generateContent() ?: ""
            val intent = QrCodePreviewActivity.buildIntent(this@EditPromptPayActivity, content)
            // The keyboard is hidden and focus dropped before the preview opens over this screen.
            this@EditPromptPayActivity.hideKeyboard()
            edtPromptPay.clearFocus()
            qrCodePreviewLauncher.launch(intent)
        }
    }

    private fun apiUpdatePromptPay(promptPay: String?) {
        // The request is built from the stored user plus the new value; null means removal.
        val user = userPreference.forceLoad()
        val req = ReqUpdatePromptPay(user.valteroId, user.username, promptPay)

        // Each call observes a new result stream bound to this activity's lifecycle.
        viewModel.apiUpdatePromptPay(req).observe(this) { result ->
            when (result) {
                is State.Error -> {
                    onUpdatePromptPayError(result.message)
                }

                is State.Loading -> {
                    showLoadingDialog()
                }

                is State.Success -> {
                    onUpdatePromptPaySuccess(result.data, promptPay)
                }
            }
        }
    }

    private fun onUpdatePromptPaySuccess(data: BaseResponseMessage<*>, promptPay: String?) {
        // The HTTP call can succeed with another code in the body, and that case is handled as an
        // error using desc.
        if (200 != data.code) {
            onUpdatePromptPayError(data.desc)
            return
        }
        // The caller receives the saved value, or null after a removal.
        val intent = Intent().apply {
            putExtra(ARG_R_PROMPT_PAY, promptPay)
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * The activity stays open after an error so the user can retry, and a null message shows an
     * empty dialog text.
     */
    private fun onUpdatePromptPayError(message: String?) {
        dismissLoadingDialog()
        createConfirmDialog(
            title = null,
            desc = message ?: "",
            confirmText = getString(R.string.OK),
            onConfirmClick = { dialog ->
                dialog.dismiss()
            }
        ).show()
    }

}
