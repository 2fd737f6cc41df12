/*
 * Builds a ContentDialog from four string resources for the title, button, message and hint, and
 * passes an empty trailing lambda as its callback.
 */
package com.valtero.compose.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.valtero.R

val phoneOtpDialog: @Composable () -> Unit = {
    ContentDialog(
        title = stringResource(R.string.send_otp_to_mobile_phone),
        buttonText = stringResource(R.string.send),
        message = stringResource(R.string.resend_otp_title),
        hint = stringResource(R.string.customer_phone)
    ) {}
}
