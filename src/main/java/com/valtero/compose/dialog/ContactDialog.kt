/*
 * Shows a modal contact dialog with call-center details, two call buttons and an optional reset
 * link. ContactDialog decides whether the dialog is shown and whether it can be dismissed, then
 * passes the strings and callbacks to ContentDialog. ContentDialog lays them out in a centred
 * column on a themed surface. The reset link appears only when the caller sets showReset and also
 * passes a non-null onReset. Two light/dark previews render the dialog with showReset off and on.
 */
package com.valtero.compose.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.valtero.R
import com.valtero.compose.components.ClickableAnnotatedString
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.errorColor

/**
 * Wraps ContentDialog in a platform Dialog. onDismiss is the only way the dialog asks to close, so
 * the caller must clear showDialog in it.
 */
@Composable
fun ContactDialog(
    csPhone: String,
    adminLine: String,
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onCallAdmin: (() -> Unit)? = null,
    onCallLine: (() -> Unit)? = null,
    onReset: (() -> Unit)? = null,
    dismissEnabled: Boolean = true,
    showReset: Boolean = false,
) {
    // When showDialog is false nothing is composed. The dialog disappears only after the caller's
    // state stops passing true.
    if (showDialog) {
        // Back presses and outside taps are ignored when dismissEnabled is false, so the caller
        // can hold the dialog open until an action is taken.
        Dialog(onDismissRequest = {
            if (dismissEnabled) onDismiss()
        }) {

            // The call callbacks are wrapped in lambdas that do nothing on null. onReset becomes
            // null unless showReset is true, and a null onReset hides the link.
            ContentDialog(
                csPhone = csPhone,
                adminLine = adminLine,
                onCallAdmin = { onCallAdmin?.invoke() },
                onCallLine = { onCallLine?.invoke() },
                onReset = if (showReset) onReset else null
            )
        }
    }
}

@Composable
internal fun ContentDialog(
    csPhone: String,
    adminLine: String,
    onCallAdmin: (() -> Unit)? = null,
    onCallLine: (() -> Unit)? = null,
    onReset: (() -> Unit)? = null,
) {
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colors.surface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The heading joins two string resources with a line break, so the title and the hours
            // sit on separate lines.
            Text(
                text = stringResource(R.string.Call_Center)
                        + "\n"
                        + stringResource(R.string.call_center_time),
                style = MaterialTheme.typography.h4,
                textAlign = TextAlign.Center
            )

            // csPhone is formatted into the resource text; the button below does not use the
            // number itself.
            Text(
                text = stringResource(R.string.title_call_admin, csPhone),
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Center
            )

            // Filling the width makes both call buttons line up at the column's full width.
            Button(
                onClick = { onCallAdmin?.invoke() },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(R.string.call_admin),
                    style = MaterialTheme.typography.button,
                    textAlign = TextAlign.Center
                )
            }

            // adminLine is formatted into this resource in the same way as csPhone above.
            Text(
                text = stringResource(R.string.title_line_admin, adminLine),
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Center
            )

            Button(
                onClick = { onCallLine?.invoke() },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = stringResource(R.string.call_line),
                    style = MaterialTheme.typography.button,
                    textAlign = TextAlign.Center
                )
            }

            // The link is shown only for a non-null callback. For example, showReset = false in
            // ContactDialog yields null here and no link.
            if (onReset != null) {
                // The reset text is underlined in the error colour and calls onReset when tapped.
                ClickableAnnotatedString(
                    "",
                    "",
                    "",
                    clickableString = stringResource(R.string.signup_reset),
                    modifier = Modifier.padding(12.dp),
                    clickableSpanStyle = SpanStyle(
                        color = errorColor(),
                        textDecoration = TextDecoration.Underline
                    ),
                    textStyle = MaterialTheme.typography.h5,
                    isClickable = true,
                    onClick = {
                        onReset()
                    }
                )
            }
        }
    }
}

@PreviewLightDark
@Composable
private fun PreviewDialog() {
    AppTheme {
        // With showReset false, onReset is null and only the two call buttons appear.
        ContactDialog(
            csPhone = "(000)000-0000",
            adminLine = "0000-0000-0000",
            showDialog = true,
            showReset = false,
            onDismiss = {}
        )
    }
}

@PreviewLightDark
@Composable
private fun PreviewDialog2() {
    AppTheme {
        // showReset is true but onReset keeps its null default, so ContactDialog still passes null
        // and no reset link is drawn.
        ContactDialog(
            csPhone = "(000)000-0000",
            adminLine = "0000-0000-0000",
            showDialog = true,
            showReset = true,
            onDismiss = {}
        )
    }
}
