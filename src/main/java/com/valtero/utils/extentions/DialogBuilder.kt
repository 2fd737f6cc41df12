/*
 * Builds dialogs as Context extension functions. Each one inflates a layout through view binding,
 * wraps its root in a MaterialAlertDialogBuilder dialog, and sets text, visibility, colours and
 * click handlers from the arguments. Nullable arguments usually hide the matching view. Every
 * function returns the dialog without showing it, so the caller must call show(). Button handlers
 * either dismiss the dialog themselves or pass it to a callback that must dismiss it.
 */
package com.valtero.utils.extentions

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.ColorDrawable
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valtero.R
import com.valtero.adapter.QuestionConfirmAcceptAdapter
import com.valtero.databinding.DialogConfirmBinding
import com.valtero.databinding.DialogConfirmQuestionsAcceptJobBinding
import com.valtero.databinding.DialogConfirmV2Binding
import com.valtero.databinding.DialogPasswordAcceptJobBinding
import com.valtero.databinding.DialogSayHiBinding
import com.valtero.model.ConfirmQuestion
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.gone
import `in`.aabhasjindal.otptextview.OTPListener
import timber.log.Timber

/**
 * The confirm buttons never dismiss the dialog; onConfirmClick receives it and must close it. A
 * titleSize of 0f keeps the layout's own text size. Colour parameters are resource ids that are
 * resolved here.
 */
fun Context.createConfirmDialog(
    title: String?,
    @ColorRes titleColor: Int = R.color.green,
    titleSize: Float = 0f,
    desc: String? = null,
    @ColorRes descTextColor: Int? = null,
    confirmText: String?,
    @ColorRes btnConfirmColor: Int = R.color.green,
    @ColorRes btnConfirmTextColor: Int = R.color.white,
    onConfirmClick: ((AlertDialog) -> Unit)?,
    btnConfirmStyleOutline: Boolean = false,
    cancelText: String? = null,
    @ColorRes btnCancelTextColor: Int = R.color.pastel_green,
    onCancelClick: (() -> Unit)? = null,
    cancelable: Boolean = true
): AlertDialog {
    val dialogBinding = DialogConfirmBinding.bind(
        LayoutInflater.from(this).inflate(R.layout.dialog_confirm, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this).setCancelable(cancelable)
        .setView(dialogBinding.root).create()
    // A blank cancelText such as "  " counts as absent. It hides btnNegative and also turns on the
    // centring padding of both confirm buttons below.
    val hasCancelButton = !(cancelText.isNullOrBlank())
    with(dialogBinding) {
        tvTitle.run {
            text = title
            if (titleSize != 0f) {
                textSize = titleSize
            }
            setTextColor(ContextCompat.getColor(context, titleColor))
            // The title is hidden when it is null or empty, but desc below is hidden only when
            // null. An empty desc leaves an empty visible view.
            visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        tvDesc.run {
            text = desc
            descTextColor?.let {
                setTextColor(ContextCompat.getColor(context, it))
            }
            visibility = if (desc == null) View.GONE else View.VISIBLE
        }

        btnOk.run {
            text = confirmText
            // When confirmText is non-null, btnConfirmStyleOutline makes exactly one of btnOk and
            // btnOutline visible. When confirmText is null, both are hidden.
            visibility =
                if (confirmText == null || btnConfirmStyleOutline) View.GONE else View.VISIBLE
            if (!hasCancelButton) {
                // padding start end of button ok only center item
                val horPadding =
                    (42 * Resources.getSystem().displayMetrics.density).toInt()
                setPadding(
                    horPadding,
                    0,
                    horPadding,
                    0
                )
            }
            setTextColor(ContextCompat.getColor(context, btnConfirmTextColor))
            // The tint resolves btnConfirmColor against the receiver Context, while the text
            // colour uses the button's own context.
            backgroundTintList = ContextCompat.getColorStateList(this@createConfirmDialog, btnConfirmColor)
            setOnClickListener {
                onConfirmClick?.invoke(dialog)
            }
        }

        btnOutline.run {
            text = confirmText
            visibility =
                if (confirmText == null || !btnConfirmStyleOutline) View.GONE else View.VISIBLE
            if (!hasCancelButton) {
                // padding start end of button ok only center item
                val horPadding =
                    (42 * Resources.getSystem().displayMetrics.density).toInt()
                setPadding(
                    horPadding,
                    0,
                    horPadding,
                    0
                )
            }
            setTextColor(ContextCompat.getColor(context, btnConfirmTextColor))
            backgroundTintList = ContextCompat.getColorStateList(this@createConfirmDialog, btnConfirmColor)
            setOnClickListener {
                onConfirmClick?.invoke(dialog)
            }
        }


        btnNegative.run {
            text = cancelText
            visibility = if (!hasCancelButton) View.GONE else View.VISIBLE
            setTextColor(ContextCompat.getColor(context, btnCancelTextColor))
            setOnClickListener {
                // The dialog is dismissed before onCancelClick runs, so the callback sees it
                // already closed.
                dialog.dismiss()
                onCancelClick?.invoke()
            }
        }

    }
    return dialog
}

/**
 * Each optional view is hidden only when its argument is null, so an empty string still shows it.
 * Neither button dismisses; both callbacks receive the dialog.
 */
fun Context.createConfirmV2Dialog(
    @DrawableRes iconId: Int? = null,
    title: String? = null,
    desc: String? = null,
    confirmText: String?,
    onConfirmClick: ((AlertDialog) -> Unit)?,
    dismissText: String? = null,
    onDismissClick: ((AlertDialog) -> Unit)? = null,
    cancelable: Boolean = true
): AlertDialog {
    val dialogBinding = DialogConfirmV2Binding.bind(
        LayoutInflater.from(this).inflate(R.layout.dialog_confirm_v2, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this).setCancelable(cancelable)
        .setView(dialogBinding.root).create()
    with(dialogBinding) {
        ivIcon.run {
            visibility = when (iconId) {
                null -> {
                    View.GONE
                }
                else -> {
                    View.VISIBLE
                }
            }
            iconId?.let { setImageResource(it) }
        }
        tvTitle.run {
            text = title
            visibility = when (title) {
                null -> {
                    View.GONE
                }
                else -> {
                    View.VISIBLE
                }
            }
        }
        tvContent.run {
            text = desc
            visibility = when (desc) {
                null -> {
                    View.GONE
                }
                else -> {
                    View.VISIBLE
                }
            }
        }
        btnConfirm.run {
            visibility = when (confirmText) {
                null -> {
                    View.GONE
                }
                else -> {
                    View.VISIBLE
                }
            }
            text = confirmText
            setOnClickListener { onConfirmClick?.invoke(dialog) }
        }

        btnDismiss.run {
            visibility = when (dismissText) {
                null -> {
                    View.GONE
                }
                else -> {
                    View.VISIBLE
                }
            }
            text = dismissText
            // The underline flag is OR-ed into the existing paint flags, so other text flags are
            // kept.
            paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
            setOnClickListener { onDismissClick?.invoke(dialog) }
        }
    }
    return dialog
}

/**
 * themeColor is read as a colour resource id and used for the title background, the label colours
 * and the button tint. The customer and remark rows hide when their strings are empty.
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
        LayoutInflater.from(this).inflate(R.layout.dialog_say_hi, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this).setView(dialogBinding.root)
        .create()
    // Cancelability is set on the created dialog rather than on the builder; both control
    // back-press and outside-touch dismissal.
    dialog.setCancelable(cancelable)
    with(dialogBinding) {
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
        if (customerName.isEmpty()) {
            tvTitleCustomer.gone()
            tvCustomerName.gone()
        }
        if (remark.isEmpty()) {
            tvTitleRemark.gone()
            tvRemark.gone()
        }
        // A non-null descSpan replaces desc, so styled text wins over the plain string.
        tvDesc.text = descSpan ?: desc
        tvCustomerName.text = customerName
        tvRemark.text = remark
        btnOk.run {
            backgroundTintList = ContextCompat.getColorStateList(context, themeColor)
            text = textButton
            setOnClickListener {
                dialog.dismiss()
                // Dismissal happens before onOkClick, matching the cancel path of
                // createConfirmDialog.
                onOkClick?.invoke()
            }
        }
    }

    return dialog
}

fun Context.createJobPassDialog(
    password: Int,
    onSuccess: () -> Unit
): AlertDialog {
    val dialogBinding = DialogPasswordAcceptJobBinding.bind(
        LayoutInflater.from(this).inflate(R.layout.dialog_password_accept_job, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this).setView(dialogBinding.root)
        .create()
    with(dialogBinding) {
        // The password is split into a tens and a units digit for display, so 47 shows 4 and 7.
        // Values above 99 give a tens part over 9, so 123 gives 12 and 3.
        tvPassCode.text = getString(
            R.string.pass_code_2_digit,
            password / 10,
            password % 10
        )

        pinView.setOtpListener(object : OTPListener {
            override fun onInteractionListener() {
            }

            // The entered digits are parsed as an integer, so "05" becomes 5 and matches password
            // 5. A null or non-numeric value becomes 0 before the comparison.
            override fun onOTPComplete(otp: String?) {
                val res = try {
                    otp?.toInt() ?: 0
                } catch (ex: NumberFormatException) {
                    Timber.d("pass code wrong $otp")
                    0
                }
                if (res == password) {
                    //pass
                    onSuccess()
                    dialog.dismiss()
                } else {
                    // On a mismatch the input is cleared and marked with an error, and a toast is
                    // shown. The dialog stays open for another try.
                    dialogBinding.pinView.setOTP("")
                    dialogBinding.pinView.showError()
                    Toast.makeText(
                        this@createJobPassDialog,
                        R.string.error_code_accept,
                        Toast.LENGTH_SHORT
                    ).show()
                    // error
                }

            }

        })

        // Focus goes to the PIN view, and the soft-input mode below asks for the keyboard when the
        // window appears.
        pinView.requestFocusOTP()
    }


    dialog.window?.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    )

    return dialog
}

/**
 * The title is a custom TextView. checkedItem tracks the single-choice selection and is reported
 * only through the positive button.
 */
fun Context.createQuestion1AcceptJobDialog(
    title: String,
    choiceItems: Array<CharSequence>,
    onAnswer: (answer: Int) -> Unit
): AlertDialog {
    // Starts at 0 to match the preselected index passed to setSingleChoiceItems, so confirming
    // without touching the list reports 0.
    var checkedItem = 0
    val materialDialogBuilder = MaterialAlertDialogBuilder(this)

    val txtTitle = TextView(this).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColorStateList(context, R.color.pastel_green))
        // The 24 is passed to setPadding as raw pixels, not dp.
        val p24 = 24
        setPadding(p24, p24, p24, p24)
        text = title
    }

    materialDialogBuilder.apply {
        setCustomTitle(txtTitle)
        setSingleChoiceItems(
            choiceItems, 0
        ) { _, which -> checkedItem = which }
        setPositiveButton(
            getString(R.string.confirm)
        ) { dialog, _ ->
            onAnswer(checkedItem)
            dialog.dismiss()
        }
        // A null listener still closes the dialog on click, but onAnswer is not called.
        setNegativeButton(getString(R.string.back_to_read), null)
        // Back press and outside touches are ignored, so one of the two buttons must be used.
        setCancelable(false)
    }
    // listView is only reachable after create(), so the 1px gray divider is applied to the built
    // dialog.
    return materialDialogBuilder.create().apply {
        listView.apply {
            divider = ColorDrawable(Color.GRAY)
            dividerHeight = 1
        }
    }
}

/**
 * The confirm button starts disabled, and only the adapter callback enables or disables it again.
 * Confirm runs onConfirm and then dismisses; cancel only dismisses.
 */
fun Context.createConfirmQuestionAcceptJobDialog(questionsConfirm: List<ConfirmQuestion>, onConfirm: () -> Unit): AlertDialog {
    val dialogBinding = DialogConfirmQuestionsAcceptJobBinding.bind(
        LayoutInflater.from(this).inflate(R.layout.dialog_confirm_questions_accept_job, null, false)
    )
    val dialog = MaterialAlertDialogBuilder(this).setView(dialogBinding.root)
        .create()
    with(dialogBinding) {
        btnConfirm.disable()

        val adapter = QuestionConfirmAcceptAdapter(questionsConfirm) { isEnabledConfirm ->

                dialogBinding.btnConfirm.isEnabled = isEnabledConfirm
        }
        rcvQuestion.adapter = adapter
        btnConfirm.setOnClickListener {
            onConfirm.invoke()
            dialog.dismiss()
        }
        btnCancel.setOnClickListener {
            dialog.dismiss()
        }
    }
    dialog.window?.setSoftInputMode(
        WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
    )
    return dialog
}
