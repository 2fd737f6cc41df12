/*
 * Runs the screen where a user asks for a forgotten account or a device change by entering a
 * masked card id and phone number. Two mask listeners record whether each field is complete and
 * give its unmasked text. Either button validates both fields, then sends one request through the
 * view model, whose State stream drives a shared progress dialog, an error dialog or the success
 * path. On success, a device change launches ChangeDeviceActivity for a result and closes this
 * screen only on RESULT_OK, while a forgotten-account request shows a confirm dialog that closes
 * it.
 */
package com.valtero.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.santalu.maskara.Mask
import com.santalu.maskara.MaskChangedListener
import com.santalu.maskara.MaskStyle
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityLoginProblemBinding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqForgotAccount
import com.valtero.model.State
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.viewmodel.LoginProblemViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class LoginProblemActivity : BaseActivity() {

  private val viewModel by viewModel<LoginProblemViewModel>()
  private val binding by lazy { ActivityLoginProblemBinding.inflate(layoutInflater) }
  private var loading: ProgressDialog? = null

  /**
   * The '_' characters are the input slots, and the dashes are fixed separators; the click handler
   * later reads this listener's isDone and unMasked.
   */
  private val cardIdListener = MaskChangedListener(
    Mask("_-____-_____-__-_", '_', MaskStyle.COMPLETABLE)
  )

  private val phoneListener = MaskChangedListener(
    Mask("___-___-____", '_', MaskStyle.COMPLETABLE)
  )

  /**
   * This is registered as a field initializer because activity-result launchers must be registered
   * before the activity reaches STARTED; any result other than RESULT_OK leaves the user on this
   * screen.
   */
  private val startChangeDevice = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result ->
    if (result.resultCode == RESULT_OK) {
      finish()
    }
  }

  companion object {
    @JvmStatic
    fun startActivity(context: Context) {
      Intent(context, LoginProblemActivity::class.java).also {
        context.startActivity(it)
      }
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    setDefaultToolbar(binding.toolbar)
    initView()
  }

  /**
   * Dismissing before super.onDestroy keeps a shown progress dialog from outliving its window.
   */
  override fun onDestroy() {
    dismissLoading()
    super.onDestroy()
  }

  private fun initView() {
    enableEdgeToEdge()
    // get controller for status bar
    val windowInsetsController =
      WindowCompat.getInsetsController(window, window.decorView)
    // false: light status bar icons
    windowInsetsController.isAppearanceLightStatusBars = false

    // pad the content for the system bars, keeping the bottom padding
    ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
      windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).also {
        v.updatePadding(left = it.left, top = it.top, right = it.right)
      }
      WindowInsetsCompat.CONSUMED
    }

    with(binding) {
      // Removing first means a repeated initView never attaches the same mask listener twice.
      edtCardId.removeTextChangedListener(cardIdListener)
      edtCardId.addTextChangedListener(cardIdListener)

      edtPhone.removeTextChangedListener(phoneListener)
      edtPhone.addTextChangedListener(phoneListener)

      btnForgotPassword.setOnClickListener { onClickForgotOrChangeDevice(false) }
      btnChangeDevice.setOnClickListener { onClickForgotOrChangeDevice(true) }
    }
  }

  /**
   * The fields are checked in order, card id first, so only the first incomplete field gets an
   * error; for example, if both are incomplete, only the card id error appears, and the phone
   * layout keeps whatever state it had.
   */
  private fun onClickForgotOrChangeDevice(isChangeDevice: Boolean) {
    with(binding) {
      when {
        !cardIdListener.isDone -> {
          layoutCardId.error = getString(R.string.please_fill_card_id)
          layoutCardId.isErrorEnabled = true
        }

        !phoneListener.isDone -> {
          // This clears a card id error left over from an earlier attempt now that the card id is
          // complete.
          layoutCardId.error = ""
          layoutCardId.isErrorEnabled = false
          layoutPhone.error = getString(R.string.please_fill_phone_number)
          layoutPhone.isErrorEnabled = true
        }

        else -> {
          layoutCardId.error = ""
          layoutCardId.isErrorEnabled = false
          layoutPhone.error = ""
          layoutPhone.isErrorEnabled = false
          apiForgotAccount(
            cardId = cardIdListener.unMasked,
            phoneNumber = phoneListener.unMasked,
            isChangeDevice = isChangeDevice
          )
        }
      }
    }
  }

  private fun apiForgotAccount(
    cardId: String,
    phoneNumber: String,
    isChangeDevice: Boolean,
  ) {
    // The change-device flag is sent as the string "1" or "0", not as a boolean.
    val reqForgotAccount = ReqForgotAccount(
      mobile = phoneNumber,
      citizen = cardId,
      changeDevice = if (isChangeDevice)
        "1"
      else
        "0"
    )

    // Loading opens the progress dialog; a null error message is shown as an empty string.
    viewModel.apiForgotAccount(reqForgotAccount).observe(this) {
      when (it) {
        is State.Error -> showErrorDialog(it.message.orEmpty())
        is State.Loading -> showLoading()
        is State.Success -> {
          onForgotSuccess(it.data, isChangeDevice)
        }
      }
    }
  }

  private fun onForgotSuccess(res: BaseResponseMessage<*>, isChangeDevice: Boolean) {
    // A Success state whose response code is not 200 still goes to the error dialog, using the
    // response's desc text.
    if (res.code == 200) {
      if (isChangeDevice) {
        dismissLoading()
        // The card id and phone are read from the listeners again at this point, so they reflect
        // the fields' current text.
        val intent = ChangeDeviceActivity.buildIntent(
          context = this@LoginProblemActivity,
          cardId = cardIdListener.unMasked,
          phone = phoneListener.unMasked
        )
        startChangeDevice.launch(intent)
      } else {
        dismissLoading()
        // Because the dialog is not cancelable, only OK closes it, and OK also finishes the
        // activity.
        createConfirmDialog(
          title = getString(R.string.success),
          desc = res.desc,
          confirmText = getString(R.string.OK),
          onConfirmClick = {
            it.dismiss()
            finish()
          },
          cancelable = false
        ).show()
      }
    } else {
      showErrorDialog(res.desc)
    }
  }

  private fun showErrorDialog(error: String) {
    dismissLoading()
    createConfirmDialog(
      title = null,
      desc = error,
      confirmText = getString(R.string.OK),
      onConfirmClick = { it.dismiss() }
    ).show()
  }

  /**
   * One ProgressDialog is created lazily and reused on later calls; it cannot be cancelled by back
   * or an outside touch while a request runs.
   */
  private fun showLoading() {
    if (loading == null) {
      loading = ProgressDialog(this)
      loading?.apply {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        isIndeterminate = true
        setInverseBackgroundForced(false)
      }
    }
    loading?.show()
  }

  /**
   * This does nothing if loading was never shown, because the dialog is still null.
   */
  private fun dismissLoading() = loading?.dismiss()
}
