package com.valtero.compose.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.valtero.R
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.components.CenterTopAppBar
import com.valtero.compose.components.ClickableAnnotatedString
import com.valtero.compose.components.PinTextField
import com.valtero.compose.dialog.CommonDialog
import com.valtero.compose.dialog.PhoneTextFieldDialog
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.bgColor
import com.valtero.compose.theme.primaryUiColor
import com.valtero.compose.theme.secondaryButton
import com.valtero.model.BaseResponseMessage
import com.valtero.viewmodel.SignUpViewModel
import kotlinx.coroutines.delay

/**
 * Composable screen for OTP verification during sign-up.
 * It allows the user to enter the OTP sent to their mobile phone, edit their phone number,
 * and regenerate the OTP.
 *
 * @param viewModel The [SignUpViewModel] providing the necessary data for the screen
 * @param navController The [NavController] used for navigation
 * @param onRegenOTP Callback to request a new OTP
 * @param onClickVerifyOTP Callback to verify the entered OTP
 * @param onClickVerifyPhone Callback to update and verify a new phone number
 * @param modifier The [Modifier] to be applied to the screen
 */
@Composable
fun SignUpOTPScreen(
    viewModel: SignUpViewModel,
    navController: NavController,
    onRegenOTP: (String, () -> Unit) -> Unit,
    onClickVerifyOTP: (mobilePhone: String, otp: String, refCode: String, onSuccess: () -> Unit) -> Unit,
    onClickVerifyPhone: (context: Context, phone: String, onSuccess: (BaseResponseMessage<*>) -> Unit) -> Unit,
    modifier: Modifier = Modifier
) {
    var rePhone by remember { mutableStateOf("") }
    var showEditPhone by remember { mutableStateOf(false) }
    var showSuccess by remember { mutableStateOf(false) }
    var showFail by remember { mutableStateOf(false) }
    val context: Context = LocalContext.current

    // Keyed on Unit, so this runs once when the screen first composes and requests an OTP for the
    // phone held by the view model. The completion callback is deliberately empty.
    LaunchedEffect(Unit) {
        onRegenOTP(viewModel.mobilePhone) {}
    }

    // Keyed on ticks as well as countdown, so each decrement restarts this effect, which makes it
    // a one-second loop. When ticks reaches zero or below, countdown is cleared and the loop
    // stops. It resumes only when a key changes again.
    LaunchedEffect(viewModel.ticks, viewModel.countdown) {
        if (viewModel.ticks <= 0) {
            viewModel.countdown = false
        } else {
            delay(1000L)
            viewModel.ticks--
        }
    }

    Scaffold(
        modifier = modifier,
        topBar = {
            CenterTopAppBar(
                title = stringResource(R.string.driver_sign_up),
                onBackClick = {
                    navController.navigate("signup") {
                        // Removing "signup/otp" inclusively drops this screen from the back stack,
                        // so going back from "signup" does not return here.
                        popUpTo("signup/otp") { inclusive = true }
                    }
                }
            )
        },
        contentColor = contentColorFor(backgroundColor = bgColor()),
        backgroundColor = secondaryButton,
    ) { innerPadding ->
        val mod = Modifier
            .fillMaxSize()
            .background(bgColor())
            .padding(innerPadding)
        MainContent(viewModel.mobilePhone, viewModel.refCode, viewModel.ticks, viewModel.countdown, {
            // This runs on every keystroke. validOTP is recomputed each time, and verification
            // starts only when exactly 6 characters are entered. otp is stored only for a complete
            // entry.
            viewModel.validOTP = it.length == 6
            if (viewModel.validOTP) {
                viewModel.otp = it
                AnalyticsEvent.otpSubmit(context)
                onClickVerifyOTP(viewModel.mobilePhone, viewModel.otp, viewModel.refCode) {
                    navController.navigate("signup/password")
                }
            }
        }, {
            showEditPhone = true
            AnalyticsEvent.editPhone(context)
        }, onRegenOTP, mod)

        EditMobilePhoneDialog(showEditPhone, {
            // The dialog is closed before verification starts, so a failure reopens nothing and
            // only shows the failure dialog.
            showEditPhone = false
            // The submitted number is kept apart from viewModel.mobilePhone so the failure dialog
            // can show the rejected number while the view model keeps the previous one.
            rePhone = it
            onClickVerifyPhone(context, it) { resp ->
                if (resp.code == 200) {
                    // The view model takes the new number only on a 200 response, and before the
                    // OTP is regenerated. The success dialog opens only after regeneration reports
                    // completion.
                    viewModel.mobilePhone = it
                    onRegenOTP(it) {
                        showSuccess = true
                    }
                } else {
                    showFail = true
                }
            }
        }, { showEditPhone = false })

        // This reads viewModel.mobilePhone, which holds the edited number by the time showSuccess
        // is set.
        SuccessEditMobilePhoneDialog(mobilePhone = viewModel.mobilePhone, showSuccess) {
            showSuccess = false
        }

        FailEditMobilePhoneDialog(mobilePhone = rePhone, showFail) {
            showFail = false
        }
    }
}

/**
 * Main layout of the OTP verification screen.
 *
 * @param mobilePhone The user's mobile phone number where the OTP was sent
 * @param refCode The reference code for the OTP
 * @param ticks The number of remaining seconds for the OTP resend countdown
 * @param countdown Whether the resend countdown is active
 * @param onOtpEntered Callback invoked with the entered OTP string
 * @param onEditPhoneClick Callback invoked when the user wants to edit their phone number
 * @param onResendOtp Callback to request a new OTP
 * @param modifier The [Modifier] to be applied to the content
 */
@Composable
private fun MainContent(
    mobilePhone: String,
    refCode: String,
    ticks: Int,
    countdown: Boolean,
    onOtpEntered: (String) -> Unit,
    onEditPhoneClick: () -> Unit,
    onResendOtp: (String, () -> Unit) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.fill_otp_title),
            style = MaterialTheme.typography.h4
        )
        Spacer(Modifier.height(16.dp))
        Text(text = stringResource(R.string.fill_otp_desc))

        // Format phone number for display with dashes
        val formattedPhone = buildAnnotatedString {
            // Inserts a dash after the 3rd and 6th characters, for example "0812345678" becomes
            // "081-234-5678". Characters beyond index 5 are appended without further dashes.
            for (i in 0 until mobilePhone.length) {
                append(mobilePhone[i])
                if (i == 2 || i == 5) {
                    append("-")
                }
            }
        }
        Text(text = formattedPhone, style = MaterialTheme.typography.h3)

        val annotatedString = buildAnnotatedString { append(stringResource(R.string.edit_mobile_phone)) }
        ClickableText(
            text = annotatedString,
            style = MaterialTheme.typography.body1.copy(
                color = primaryUiColor(),
                textDecoration = TextDecoration.Underline
            ),
            onClick = { onEditPhoneClick() }
        )

        Spacer(Modifier.height(16.dp))
        // The length must stay in step with the 6-character check in the OTP callback above.
        PinTextField(
            length = 6,
            onFilled = onOtpEntered
        )
        Spacer(Modifier.height(8.dp))
        Text(text = "Ref Code : $refCode", modifier = Modifier.fillMaxWidth(), textAlign = TextAlign.Center)

        // The " (ticks)" suffix is added only while countdown is true, for example " (30)" with 30
        // seconds left.
        val resend = stringResource(R.string.resend) + if (countdown) " ($ticks)" else ""
        ClickableAnnotatedString(
            title = "ไม่ได้รับรหัส OTP? ",
            tag = "regenOTP",
            annotation = "",
            clickableString = resend,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
            isClickable = !countdown
        ) {
            // mobilePhone here is the current view model value, so a resend after a successful
            // edit goes to the new number.
            onResendOtp(mobilePhone) {}
        }
    }
}

/**
 * Displays a dialog for editing the mobile phone number.
 */
@Composable
private fun EditMobilePhoneDialog(
    show: Boolean,
    onSubmit: (phone: String) -> Unit,
    onDismiss: () -> Unit
) {
    val title = stringResource(R.string.resend_otp_title)
    val sub = stringResource(R.string.send_otp_to_mobile_phone)
    val hint = stringResource(R.string.customer_phone)
    val ok = stringResource(R.string.send)
    PhoneTextFieldDialog(sub, ok, show, hint, title, false, onSubmit) {
        onDismiss()
    }
}

/**
 * Displays a success dialog after updating the phone number.
 */
@Composable
private fun SuccessEditMobilePhoneDialog(
    mobilePhone: String,
    show: Boolean,
    onDismiss: () -> Unit
) {
    CommonDialog(
        content = stringResource(id = R.string.sms_otp_to_mobile_phone, mobilePhone),
        confirmText = stringResource(id = R.string.OK),
        showDialog = show,
        title = stringResource(id = R.string.success_title),
        onDismiss = onDismiss,
        onConfirm = onDismiss
    )
}

/**
 * Displays a failure dialog if the phone number update fails.
 */
@Composable
private fun FailEditMobilePhoneDialog(
    mobilePhone: String,
    show: Boolean,
    onDismiss: () -> Unit
) {
    CommonDialog(
        content = stringResource(id = R.string.otp_fail_edit_mobile_phone, mobilePhone),
        confirmText = stringResource(id = R.string.OK),
        showDialog = show,
        title = stringResource(id = R.string.fail_title),
        onDismiss = onDismiss,
        onConfirm = onDismiss
    )
}

@Composable
private fun PreviewScreen1() {
    AppTheme(false) {
    }
}
