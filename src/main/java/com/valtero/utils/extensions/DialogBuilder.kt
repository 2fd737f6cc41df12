/*
 * Builds AlertDialogs as Context or Activity extension functions. Each one inflates its own
 * layout, binds it through the generated view binding, creates the dialog, then wires the views to
 * the caller's callbacks. None of them shows the dialog it returns; the caller must call show().
 * Click listeners close over the already created dialog, so a callback that receives it can
 * dismiss it. Some buttons dismiss before calling back, while others leave dismissal to the
 * callback. Two dialogs check typed input against an expected value before running their success
 * callback, and one saves a QR bitmap into the shared Pictures folder.
 */
package com.valtero.utils.extensions

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import coil.load
import coil.size.Scale
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.WebViewActivity
import com.valtero.api.HttpClient
import com.valtero.databinding.DialogAlertBinding
import com.valtero.databinding.DialogConfirmAcceptMissionBinding
import com.valtero.databinding.DialogConfirmBinding
import com.valtero.databinding.DialogConfirmQrCodeBinding
import com.valtero.databinding.DialogConfirmV2Binding
import com.valtero.databinding.DialogConfirmV3Binding
import com.valtero.databinding.DialogContractAdminBinding
import com.valtero.databinding.DialogHeatmapInfoBinding
import com.valtero.databinding.DialogPasswordAcceptJobBinding
import com.valtero.databinding.DialogPayEcodBinding
import com.valtero.databinding.DialogPayEcodSuccessBinding
import com.valtero.databinding.DialogSayHiBinding
import com.valtero.model.User
import com.valtero.utils.QRCodeGenerator
import com.valtero.utils.Utils
import `in`.aabhasjindal.otptextview.OTPListener
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import timber.log.Timber

/**
 * Confirm dialog with an optional title, a plain or formatted description, one confirm button
 * (filled or outline style) and an optional cancel button. The confirm click does not dismiss:
 * onConfirmClick receives the dialog and must call dismiss() itself, or the dialog stays open. The
 * cancel path runs onCancelClick whether the user taps the cancel button or cancels by back press
 * or outside touch. titleColor, descTextColor, btnConfirmColor and btnCancelTextColor are color
 * resource ids, but titleColor2 is an already resolved color int.
 */
fun Context.createConfirmDialog(
    title: String?,
    titleColor: Int? = R.color.green,
    titleColor2: Int? = null,
    titleSize: Float = 0F,
    desc: String? = null,
    descHtml: Spanned? = null,
    descTextColor: Int? = null,
    confirmText: String?,
    btnConfirmColor: Int = R.color.green,
    btnConfirmTextColor: Int = R.color.white,
    onConfirmClick: ((AlertDialog) -> Unit)?,
    btnConfirmStyleOutline: Boolean = false,
    cancelText: String? = null,
    btnCancelTextColor: Int = R.color.text_primary,
    onCancelClick: (() -> Unit)? = null,
    cancelable: Boolean = true
): AlertDialog {

    val inflater = LayoutInflater.from(this)
    val dialogBinding = DialogConfirmBinding.bind(
        inflater.inflate(R.layout.dialog_confirm, null, false)
    )
    val builder = MaterialAlertDialogBuilder(this)
        .setCancelable(cancelable)
        .setView(dialogBinding.root)
    val dialog = builder.create()
    // A blank cancel label counts as absent. For example, "  " hides the negative button and
    // widens the confirm button, just as null does.
    val isOneButton = cancelText.isNullOrBlank()
    dialogBinding.run {
        tvTitle.run {
            text = title
            if (titleSize != 0F) textSize = titleSize
            // titleColor2 wins over titleColor and goes to setTextColor unresolved. Passing a
            // resource id here would be read as a raw ARGB value.
            if (titleColor2 != null) {
                setTextColor(titleColor2)
            } else if (titleColor != null) {
                setTextColor(ContextCompat.getColor(context, titleColor))
            }
            // The title is hidden for both null and "", so an empty title leaves no gap.
            visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
        }
        tvDesc.run {
            // Formatted text takes precedence. When descHtml is set, desc is ignored for the text
            // but still counts toward visibility.
            text = descHtml ?: desc
            if (descTextColor != null) setTextColor(
                ContextCompat.getColor(
                    context,
                    descTextColor
                )
            )
            // Only formatted descriptions are start-aligned; plain ones keep the layout's gravity.
            if (descHtml != null) {
                gravity = Gravity.START
            }
            // An empty but non-null desc still shows the view, unlike the title rule above.
            visibility = if (desc != null || descHtml != null) VISIBLE else GONE
        }
        btnOk.run {
            text = confirmText
            // Exactly one of btnOk and btnOutline can be visible, chosen by
            // btnConfirmStyleOutline. With a null confirmText, both are hidden.
            visibility = if (confirmText != null && !btnConfirmStyleOutline) VISIBLE else GONE

            // The 42 dp side padding is converted with the system display density, not this
            // context's resources. At density 2.0 this gives (42 * 2.0).toInt() = 84 px.
            if (isOneButton) {
                // One button button, make it wider
                setPadding(
                    (42 * Resources.getSystem().displayMetrics.density).toInt(),
                    0,
                    (42 * Resources.getSystem().displayMetrics.density).toInt(),
                    0,
                )
            }
            setTextColor(ContextCompat.getColor(context, btnConfirmTextColor))
            // btnConfirmColor is resolved as a color state list and used as the button tint. It
            // must therefore be a color resource id, not a color int.
            backgroundTintList = ContextCompat.getColorStateList(this@createConfirmDialog, btnConfirmColor)
            // Passes the dialog rather than closing it, so the caller decides whether a confirm
            // closes the dialog.
            setOnClickListener {
                onConfirmClick?.invoke(dialog)
            }
        }
        btnOutline.run {
            text = confirmText
            visibility = if (confirmText != null && btnConfirmStyleOutline) VISIBLE else GONE

            if (isOneButton) {
                // One button button, make it wider
                setPadding(
                    (42 * Resources.getSystem().displayMetrics.density).toInt(),
                    0,
                    (42 * Resources.getSystem().displayMetrics.density).toInt(),
                    0,
                )
            }
            setTextColor(ContextCompat.getColor(context, btnConfirmTextColor))
            backgroundTintList = ContextCompat.getColorStateList(this@createConfirmDialog, btnConfirmColor)
            setOnClickListener {
                onConfirmClick?.invoke(dialog)
            }
        }
        // Hidden when isOneButton is true. In that case only back press or an outside touch can
        // reach onCancelClick.
        btnNegative.run {
            text = cancelText
            visibility = if (isOneButton) GONE else VISIBLE
            setTextColor(ContextCompat.getColor(context, btnCancelTextColor))
            setOnClickListener {
                onCancelClick?.invoke()
                // dismiss() does not fire the cancel listener below, so onCancelClick runs once
                // per tap, not twice.
                dialog.dismiss()
            }
        }
        // Fires only on a real cancel (back press or outside touch while cancelable). It never
        // fires on dismiss().
        dialog.setOnCancelListener {
            onCancelClick?.invoke()
        }
    }
    return dialog
}

/**
 * The dialog above, for callers that use other argument names. Each line of parameters is one
 * parameter above under its several names (title, colour of the title, text, formatted text,
 * confirm label, confirm colour, confirm action, cancel label, cancel text colour, cancel action,
 * cancelable), and the first name given in a line wins. isCanceledOnTouchOutside alone closes on
 * back press but not on an outside touch.
 */
fun Context.createConfirmDialog(
    title: String? = null, titleColor: Int? = R.color.green, titleDialog: String? = null, colorTitle: Int? = null,
    desc: String? = null, message: String? = null, content: String? = null, myString: String? = null,
    messageText: Spanned? = null, spannedMessage: Spanned? = null, contentHtml: Spanned? = null,
    confirmText: String? = null, positiveText: String? = null, textButton: String? = null, textOk: String? = null,
    noText: String? = null, positiveButtonText: String? = null, textPrimary: String? = null,
    textPositive: String? = null, buttonOk: String? = null, positiveLabel: String? = null,
    mPositiveButton: String? = null, confirmLabel: String? = null, labelOK: String? = null, okButton: String? = null,
    buttonRightText: String? = null, acceptText: String? = null, positiveMessage: String? = null,
    confirmColor: Int? = null, colorButton: Int? = null, colorOk: Int? = null, positiveColorResource: Int? = null,
    textColorPositiveRes: Int? = null, colorBtnRight: Int? = null, positiveButtonBgColor: Int? = null,
    onConfirmClick: ((AlertDialog) -> Unit)? = null, callback: ((AlertDialog) -> Unit)? = null,
    onAcceptClick: ((AlertDialog) -> Unit)? = null, positiveFunction: ((AlertDialog) -> Unit)? = null,
    onOk: ((AlertDialog) -> Unit)? = null, primaryClick: ((AlertDialog) -> Unit)? = null,
    onPositiveButtonClick: ((AlertDialog) -> Unit)? = null, onClickPositive: ((AlertDialog) -> Unit)? = null,
    confirmAction: ((AlertDialog) -> Unit)? = null, listener: ((AlertDialog) -> Unit)? = null,
    onOkListener: ((AlertDialog) -> Unit)? = null, positiveButtonClick: ((AlertDialog) -> Unit)? = null,
    onPositiveClick: ((AlertDialog) -> Unit)? = null, positiveCallback: ((AlertDialog) -> Unit)? = null,
    onConfirm: ((AlertDialog) -> Unit)? = null, actionOK: ((AlertDialog) -> Unit)? = null,
    onOkClick: ((AlertDialog) -> Unit)? = null, onClickRight: ((AlertDialog) -> Unit)? = null,
    onClickAccept: ((AlertDialog) -> Unit)? = null, onPositiveCallback: ((AlertDialog) -> Unit)? = null,
    positiveListener: ((AlertDialog) -> Unit)? = null,
    cancelText: String? = null, textCancel: String? = null, textNegative: String? = null, negativeText: String? = null,
    cancelButtonText: String? = null, cancelLabel: String? = null, labelExit: String? = null,
    cancelButton: String? = null, buttonLeftText: String? = null, declineText: String? = null,
    negativeMessage: String? = null,
    textColorNegativeRes: Int? = null, negativeColorResource: Int? = null, colorBtnLeft: Int? = null,
    onCancelClick: (() -> Unit)? = null, onCancel: (() -> Unit)? = null, actionExit: (() -> Unit)? = null,
    cancelable: Boolean? = null, isCancelable: Boolean? = null, cancelByOutside: Boolean? = null,
    closeable: Boolean? = null, noCloseAction: Boolean? = null, isCancel: Boolean? = null,
    isCanceledOnTouchOutside: Boolean? = null
): AlertDialog = createConfirmDialog(
    title = title ?: titleDialog,
    titleColor = colorTitle ?: titleColor,
    desc = desc ?: message ?: content ?: myString,
    descHtml = messageText ?: spannedMessage ?: contentHtml,
    confirmText = listOfNotNull(
        confirmText, positiveText, textButton, textOk, noText, positiveButtonText, textPrimary, textPositive,
        buttonOk, positiveLabel, mPositiveButton, confirmLabel, labelOK, okButton, buttonRightText, acceptText,
        positiveMessage
    ).firstOrNull(),
    btnConfirmColor = listOfNotNull(
        confirmColor, colorButton, colorOk, positiveColorResource, textColorPositiveRes, colorBtnRight,
        positiveButtonBgColor
    ).firstOrNull() ?: R.color.green,
    onConfirmClick = listOfNotNull(
        onConfirmClick, callback, onAcceptClick, positiveFunction, onOk, primaryClick, onPositiveButtonClick,
        onClickPositive, confirmAction, listener, onOkListener, positiveButtonClick, onPositiveClick,
        positiveCallback, onConfirm, actionOK, onOkClick, onClickRight, onClickAccept, onPositiveCallback,
        positiveListener
    ).firstOrNull(),
    cancelText = listOfNotNull(
        cancelText, textCancel, textNegative, negativeText, cancelButtonText, cancelLabel, labelExit, cancelButton,
        buttonLeftText, declineText, negativeMessage
    ).firstOrNull(),
    btnCancelTextColor = listOfNotNull(textColorNegativeRes, negativeColorResource, colorBtnLeft).firstOrNull()
        ?: R.color.text_primary,
    onCancelClick = onCancelClick ?: onCancel ?: actionExit,
    cancelable = listOfNotNull(cancelable, isCancelable, cancelByOutside, closeable, noCloseAction, isCancel)
        .firstOrNull() ?: true
).apply { isCanceledOnTouchOutside?.let { setCanceledOnTouchOutside(it) } }

/**
 * Second confirm layout with an optional icon, title, content, a confirm button and an underlined
 * text-style dismiss button. Neither button closes the dialog on its own. Both callbacks receive
 * the dialog, and each must dismiss it itself when that is wanted. No cancel listener is set, so
 * back press or an outside touch closes the dialog without running any callback.
 */
fun Context.createConfirmV2Dialog(
    iconId: Int? = null,
    title: String? = null,
    desc: String? = null,
    confirmText: String?,
    onConfirmClick: ((AlertDialog) -> Unit)?,
    dismissText: String? = null,
    onDismissClick: ((AlertDialog) -> Unit)? = null,
    cancelable: Boolean = true
): AlertDialog {

    val inflater = LayoutInflater.from(this)
    val dialogBinding = DialogConfirmV2Binding.bind(
        inflater.inflate(R.layout.dialog_confirm_v2, null, false)
    )
    val builder = MaterialAlertDialogBuilder(this)
        .setCancelable(cancelable)
        .setView(dialogBinding.root)
    val dialog = builder.create()
    dialogBinding.run {
        // iconId is a drawable resource. When it is null, the image view is hidden and never set.
        ivIcon.visibility = if (iconId != null) VISIBLE else GONE
        iconId?.let {
            ivIcon.setImageResource(it)
        }
        tvTitle.run {
            text = title
            // Only null hides the title or content here. An empty string still shows the view.
            visibility = if (title != null) VISIBLE else GONE
        }
        tvContent.run {
            text = desc
            visibility = if (desc != null) VISIBLE else GONE
        }
        btnConfirm.run {
            // A null label hides the button, so its callback can never run.
            visibility = if (confirmText != null) VISIBLE else GONE
            text = confirmText
            setOnClickListener {
                onConfirmClick?.invoke(dialog)
            }
        }
        btnDismiss.run {
            visibility = if (dismissText != null) VISIBLE else GONE
            text = dismissText
            // OR-ing the flag keeps the paint flags the layout already set and adds underlining.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener {
                onDismissClick?.invoke(dialog)
            }
        }
    }
    return dialog
}

/**
 * Third confirm layout. The OK button is always shown, and its label defaults to R.string.OK, read
 * from the receiver context on each call. The description view is never hidden. The cancel button
 * is shown only for a non-blank cancelText. Its tap and a real cancel both run onCancelClick once.
 * The OK tap leaves dismissal to onConfirmClick.
 */
fun Context.createConfirmDialogV3(
    title: String? = null,
    titleColor: Int? = R.color.green,
    titleSize: Float = 0F,
    desc: String? = null,
    descTextColor: Int? = null,
    confirmText: String = getString(R.string.OK),
    onConfirmClick: ((AlertDialog) -> Unit)?,
    cancelText: String? = null,
    onCancelClick: (() -> Unit)? = null,
    cancelable: Boolean = true
): AlertDialog {

    val inflater = LayoutInflater.from(this)
    val dialogBinding = DialogConfirmV3Binding.bind(
        inflater.inflate(R.layout.dialog_confirm_v3, null, false)
    )
    val builder = MaterialAlertDialogBuilder(this)
        .setCancelable(cancelable)
        .setView(dialogBinding.root)
    val dialog = builder.create()
    dialogBinding.run {
        tvTitle.run {
            text = title
            if (titleSize != 0F) textSize = titleSize
            // titleColor is a color resource id. Passing null keeps the layout's color; there is
            // no raw-color override as in the first dialog.
            titleColor?.let { setTextColor(ContextCompat.getColor(context, it)) }
            visibility = if (title.isNullOrEmpty()) GONE else VISIBLE
        }
        tvDesc.run {
            text = desc
            // Only the color is optional here. The text is always set, so a null desc clears the
            // view but does not hide it.
            descTextColor?.let { setTextColor(ContextCompat.getColor(context, it)) }
        }
        btnOk.run {
            text = confirmText
            setOnClickListener {
                onConfirmClick?.invoke(dialog)
            }
        }
        btnCancel.run {
            text = cancelText
            visibility = if (cancelText.isNullOrBlank()) GONE else VISIBLE
            setOnClickListener {
                onCancelClick?.invoke()
                dialog.dismiss()
            }
        }
        dialog.setOnCancelListener {
            onCancelClick?.invoke()
        }
    }
    return dialog
}

/**
 * Greeting dialog tinted by one theme color, with optional customer and remark rows. The OK button
 * always dismisses first and then runs onOkClick. themeColor is a color resource id. It is used as
 * the title background, the second title's text color, the two row labels' text color and the
 * button tint.
 */
fun Context.createSayHiDialog(
    title: String,
    title2: String,
    desc: String = "",
    descSpan: SpannableStringBuilder? = null,
    customerName: String = "",
    remark: String = "",
    textButton: String,
    themeColor: Int,
    onOkClick: (() -> Unit)? = null,
    cancelable: Boolean = true
): AlertDialog {
    val dialogBinding = DialogSayHiBinding.bind(
        LayoutInflater.from(this)
            .inflate(R.layout.dialog_say_hi, null, false)
    )
    val builder = MaterialAlertDialogBuilder(this)
        .setView(dialogBinding.root)
    val dialog = builder.create()
    // Cancelability is set on the created dialog rather than on the builder. No cancel listener is
    // registered, so cancelling runs no callback.
    dialog.setCancelable(cancelable)
    dialogBinding.run {
        tvTitle.run {
            text = title
            setBackgroundColor(ContextCompat.getColor(context, themeColor))
        }
        tvTitle2.run {
            text = title2
            setTextColor(ContextCompat.getColor(context, themeColor))
        }
        tvTitleCustomer.run {
            setTextColor(ContextCompat.getColor(context, themeColor))
        }
        tvTitleRemark.run {
            setTextColor(ContextCompat.getColor(context, themeColor))
        }
        // An empty customerName hides both its label and its value, so the row disappears as a
        // whole. The same applies to remark below.
        if (customerName.isEmpty()) {
            tvTitleCustomer.gone()
            tvCustomerName.gone()
        }
        if (remark.isEmpty()) {
            tvTitleRemark.gone()
            tvRemark.gone()
        }
        // descSpan, when given, replaces desc entirely. desc defaults to "", so the view stays
        // visible with no text.
        tvDesc.text = descSpan ?: desc
        tvCustomerName.text = customerName
        tvRemark.text = remark
        btnOk.run {
            backgroundTintList = ContextCompat.getColorStateList(context, themeColor)
            text = textButton
            setOnClickListener {
                dialog.dismiss()
                onOkClick?.invoke()
            }
        }
    }
    return dialog
}

/**
 * Pass-code dialog. It shows the expected code as two digits and compares the code typed in the
 * OTP view with password once the view reports completion. On a match it runs onSuccess and then
 * dismisses. On a mismatch it clears the input, shows an error state and a toast, and stays open
 * for another try.
 */
fun Context.createJobPassDialog(
    password: Int,
    onSuccess: () -> Unit
): AlertDialog {

    val dialogBinding = DialogPasswordAcceptJobBinding.bind(
        LayoutInflater.from(this)
            .inflate(R.layout.dialog_password_accept_job, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this)
        .setView(dialogBinding.root)
        .create()
    dialogBinding.run {
        // Splits password into its tens and ones digit for the two format arguments. For example,
        // 47 gives 4 and 7. A value of 100 or more gives a first argument of 10 or more, such as
        // 123 giving 12 and 3.
        tvPassCode.text = getString(R.string.pass_code_2_digit, password / 10, password % 10)
        pinView.setOtpListener(object : OTPListener {
            override fun onInteractionListener() {}
            override fun onOTPComplete(otp: String?) {
                // A null code, or one that is not a valid Int, becomes 0 and is logged rather than
                // thrown.
                val pass: Int = try { otp?.toInt() ?: 0 } catch (e: NumberFormatException) { 0.also {
                    Timber.d("pass code wrong $otp")
                } }
                // onSuccess runs before dismiss, so it still sees the dialog as showing.
                if (pass == password) {
                    onSuccess()
                    dialog.dismiss()
                } else {
                    // Clearing the input lets the user type a fresh code without deleting digits
                    // first.
                    pinView.setOTP("")
                    pinView.showError()
                    Toast.makeText(this@createJobPassDialog, R.string.error_code_accept, Toast.LENGTH_SHORT).show()
                }
            }
        })
        // Focusing the OTP view and asking for a visible soft input opens the keyboard as soon as
        // the dialog appears.
        pinView.requestFocusOTP()
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }
    return dialog
}

/**
 * Message-only alert with the title section hidden. OK dismisses and then calls onConfirm. The
 * cancel button only dismisses, and no callback reports cancellation. The dialog keeps the
 * builder's default cancelability, so back press also closes it silently.
 */
fun Context.createConfirmDialog(
    message: String,
    onConfirm: () -> Unit
): AlertDialog {

    val dialogBinding = DialogAlertBinding.bind(
        LayoutInflater.from(this)
            .inflate(R.layout.dialog_alert, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this)
        .setView(dialogBinding.root)
        .create()
    dialogBinding.run {
        textMessage.text = message
        layoutTitle.gone()
        buttonOK.run {
            setText(R.string.OK)
            setOnClickListener {
                dialog.dismiss()
                onConfirm()
            }
        }
        buttonCancel.run {
            setOnClickListener { dialog.dismiss() }
        }
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }
    return dialog
}

/**
 * Legend dialog that paints four level swatches from color strings. colors must have at least four
 * entries, or indexing throws. Each of the first four must be a format Color.parseColor accepts,
 * such as "#FF5722", or it throws IllegalArgumentException. Entries after the fourth are ignored.
 */
fun Context.createHeatmapInfoDialog(
    colors: List<String>
): AlertDialog {

    val dialogBinding = DialogHeatmapInfoBinding.bind(
        LayoutInflater.from(this)
            .inflate(R.layout.dialog_heatmap_info, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this)
        .setView(dialogBinding.root)
        .create()
    dialogBinding.run {
        vLvOne.setBackgroundColor(Color.parseColor(colors[0]))
        vLvTwo.setBackgroundColor(Color.parseColor(colors[1]))
        vLvThree.setBackgroundColor(Color.parseColor(colors[2]))
        vLvFour.setBackgroundColor(Color.parseColor(colors[3]))
        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }
    return dialog
}

/**
 * Code-confirmation dialog. OK compares the typed text, trimmed, with qrCode exactly and
 * case-sensitively; qrCode itself is not trimmed. On a match it dismisses and then calls
 * onConfirmed. Cancel only dismisses.
 */
fun Context.confirmQrCode(
    qrCode: String,
    onConfirmed: () -> Unit
): AlertDialog {
    val dialogBinding = DialogConfirmQrCodeBinding.bind(
        LayoutInflater.from(this)
            .inflate(R.layout.dialog_confirm_qr_code, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this)
        .setView(dialogBinding.root)
        .create()
    dialogBinding.run {
        btnCancel.setOnClickListener { dialog.dismiss() }
        btnOk.setOnClickListener {
            val input = edtQrCode.text.toString()
            // On a mismatch, a separate error dialog quoting the trimmed input is shown over this
            // one. The field is cleared and the early return keeps this dialog open for another
            // try.
            if (qrCode != input.trim()) {
                showDialogError("เลขพัสดุคุณไม่ถูกต้อง (${input.trim()})").show()
                edtQrCode.text?.clear()
                return@setOnClickListener
            }
            dialog.dismiss()
            onConfirmed()
        }
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }
    return dialog
}

/**
 * Payment dialog. It shows the amount and a QR image built from ecodData, offers a refresh hook,
 * and can save a larger copy of the QR image as a JPEG in the shared Pictures folder. The file
 * name is built from jobDetailId and refNo, so saving again for the same pair reuses that name.
 */
fun Context.createPayEcodDialog(
    jobDetailId: String,
    ecodData: String,
    refNo: String,
    ecodAmount: Double,
    onRefresh: () -> Unit
): AlertDialog {

    val dialogBinding = DialogPayEcodBinding.bind(
        LayoutInflater.from(this)
            .inflate(R.layout.dialog_pay_ecod, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this)
        .setView(dialogBinding.root)
        .create()
    dialogBinding.run {
        // The flag passed to formatCurrency is true only when the amount has a fractional part.
        // For example, 150.0 % 1 == 0.0 gives false, and 150.5 gives true.
        tvPrice.text = "${ecodAmount.formatCurrency(ecodAmount % 1 != 0.0)} บาท/baht"
        ivQrCode.run {
            // The on-screen image asks QRCodeGenerator for size argument 400. The saved copy below
            // asks for 800.
            load(QRCodeGenerator.getQRCode(ecodData, 400)) {
                crossfade(true)
                scale(Scale.FILL)
            }
        }
        // Refresh only calls onRefresh. The dialog stays open, and its price and QR image are not
        // rebuilt here.
        btnRefresh.setOnClickListener {
            onRefresh()
        }
        btnSave.setOnClickListener {
            // Disabled to block repeat taps while saving. Both outcomes below enable it again.
            btnSave.disable()
            val qrImg = QRCodeGenerator.getQRCode(ecodData, 800)
            val filename = "courierapp_${jobDetailId}_${refNo}.jpg"
            var fos: OutputStream? = null
            // From Android Q the image goes through MediaStore into the Pictures relative path.
            // insert can return null, which leaves fos null and leads to the error branch below.
            // Before Q, a file is opened directly in the public Pictures directory.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                this@createPayEcodDialog.contentResolver?.also { resolver ->
                    val contentValues = ContentValues().apply {
                        put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                        put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                        put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                    }
                    val imageUri: Uri? = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                    fos = imageUri?.let { resolver.openOutputStream(it) }
                }
            } else {
                val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                val image = File(imagesDir, filename)
                fos = FileOutputStream(image)
            }
            // use closes the stream after compressing at JPEG quality 100, so the stream is
            // released once the image is written.
            fos?.use {
                qrImg.compress(Bitmap.CompressFormat.JPEG, 100, it)
                Toast.makeText(btnSave.context, "Saved to Photos", Toast.LENGTH_SHORT).show()
                btnSave.enable()
            }
            // Reached only when no stream could be opened. In that case the success branch above
            // did not run.
            if (fos == null) {
                Toast.makeText(btnSave.context, R.string.error, Toast.LENGTH_SHORT).show()
                btnSave.enable()
            }
        }
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }
    return dialog
}

/**
 * Success notice that shows the paid amount, formatted the same way as in the payment dialog. OK
 * only dismisses.
 */
fun Context.createPayEcodSuccess(
    ecodAmount: Double
): AlertDialog {
    val dialogBinding = DialogPayEcodSuccessBinding.bind(
        LayoutInflater.from(this)
            .inflate(R.layout.dialog_pay_ecod_success, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this)
        .setView(dialogBinding.root)
        .create()
    dialogBinding.run {
        tvDesc.text = "COD ${ecodAmount.formatCurrency(ecodAmount % 1 != 0.0)} บาท"
        btnOk.setOnClickListener { dialog.dismiss() }
        dialog.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
    }
    return dialog
}

/**
 * Contact dialog with three channels. Calling the admin and opening lineAdminUrl each dismiss the
 * dialog after starting their action. The chat button opens an in-app web view and leaves the
 * dialog open. The receiver is an Activity, and the dialog uses R.style.AppThemeDialog.
 */
fun Activity.createContactDialog(lineAdminName: String, lineAdminUrl: String, user: User): AlertDialog {
    val dialogBinding = DialogContractAdminBinding.bind(
        LayoutInflater.from(this)
            .inflate(R.layout.dialog_contract_admin, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this, R.style.AppThemeDialog)
        .setView(dialogBinding.root)
        .create()
    dialogBinding.run {
        // The title is formatted with the app-wide csPhone value, not with a parameter.
        tvTitleCall.text = getString(R.string.title_call_admin, ValteroApp.app.csPhone)
        btnCallAdmin.setOnClickListener {
            Utils.callAdmin(this@createContactDialog)
            dialog.dismiss()
        }
        tvTitleLine.text = lineAdminName
        btnLine.setOnClickListener {
            this@createContactDialog.openBrowser(lineAdminUrl)
            dialog.dismiss()
        }
        btnChat.apply {
            setOnClickListener {
                val chatUrl = HttpClient.getRealUrl("https://chat.courierapp.example/")
                val room = user.valteroId
                val title = "ฝ่ายบริการคนขับ"
                val subTitle = room
                val role = "driver"
                // The room and the user are both the driver's valteroId, and the role is fixed to
                // "driver". Values are inserted into the query as they are.
                val url = "${chatUrl}join?room=${room}&role=${role}&user=${user.valteroId}&" +
                        "title=$title" +
                        "&subTitle=$subTitle" +
                        "&deviceId=${ValteroApp.app.oneSignalId}"
                // The chat page opens in WebViewActivity as the CHAT type. Because this dialog is
                // not dismissed, it is still showing when the user returns.
                WebViewActivity.startActivity(
                    this@createContactDialog,
                    getString(R.string.title_admin_chat),
                    url,
                    false,
                    webType = WebViewActivity.WebType.CHAT
                )
            }
        }
    }
    dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    return dialog
}

fun Activity.createConfirmAcceptMissionDialog(
    desc: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
): AlertDialog {
    val dialogBinding = DialogConfirmAcceptMissionBinding.bind(
        LayoutInflater.from(this)
            .inflate(R.layout.dialog_confirm_accept_mission, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this, R.style.AppThemeDialog)
        .setView(dialogBinding.root)
        .create()
    // Not cancelable, so back press and outside touches are ignored. The two buttons are the only
    // way out, and each dismisses before running its callback.
    dialog.setCancelable(false)
    dialogBinding.run {
        tvDesc.text = desc
        btnCancel.setOnClickListener {
            dialog.dismiss()
            onCancel()
        }
        btnConfirm.setOnClickListener {
            dialog.dismiss()
            onConfirm()
        }
    }
    // Requests a visible soft input for this dialog's window. The window can be null, hence the
    // safe call.
    dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
    return dialog
}
