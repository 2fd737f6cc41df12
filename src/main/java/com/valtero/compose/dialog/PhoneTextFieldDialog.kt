/*
 * Shows a modal dialog that asks for a phone number and passes it to a confirm callback.
 * PhoneTextFieldDialog decides whether the dialog is composed and how dismissal works, then hands
 * the body to ContentDialog. ContentDialog holds the typed number in remembered state.
 * PhoneTextField writes into that state, and the confirm button reads it back and forwards it to
 * the caller.
 */
package com.valtero.compose.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.valtero.compose.components.PhoneTextField
import com.valtero.compose.theme.AppTheme

@Composable
fun PhoneTextFieldDialog(
    content: String,
    confirmText: String,
    isVisible: Boolean,
    hint: String? = null,
    title: String = "",
    dismissOnBackPress: Boolean = true,
    onConfirm: ((String) -> Unit)? = null,
    onClose: () -> Unit
) {
    if (isVisible) {
        // usePlatformDefaultWidth = false lets the Surface span the window width, leaving only its
        // own 16 dp horizontal padding as margin.
        Dialog(
            // Dismissal only closes the dialog when allowed by the caller
            onDismissRequest = { if (dismissOnBackPress) onClose() },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            // Confirming never calls onClose, so the caller must hide the dialog itself, for
            // example by setting isVisible to false inside onConfirm. With a null onConfirm the
            // button does nothing.
            ContentDialog(
                message = content,
                buttonText = confirmText,
                title = title,
                hint = hint,
                onConfirm = {
                    onConfirm?.invoke(it)
                }
            )
        }
    }
}

@Composable
fun ContentDialog(
    message: String,
    buttonText: String,
    title: String = "",
    hint: String? = null,
    onConfirm: (String) -> Unit
) {
    // The state survives recomposition but is lost when isVisible turns false and the dialog
    // leaves composition, so each new showing starts from an empty string.
    var input by remember { mutableStateOf("") }

    Surface(
        modifier = Modifier.padding(horizontal = 16.dp),
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colors.surface,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // An empty title skips the heading entirely rather than leaving a blank row in the 8
            // dp spacing.
            if (title.isNotEmpty())
                Text(
                    text = title,
                    style = MaterialTheme.typography.h5,
                    textAlign = TextAlign.Center
                )

            Text(
                text = message,
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Center,
            )

            // input is assigned only through onValidPhoneNumber, so it holds the last value that
            // callback delivered, not necessarily the text currently shown in the field.
            PhoneTextField(
                value = input,
                onValidPhoneNumber = { input = it },
                placeholder = hint,
                textAlign = TextAlign.Center,
            )

            // The button stays disabled until that callback has delivered a non-empty value, so
            // onConfirm is never called with an empty string.
            Button(onClick = { onConfirm(input) }, enabled = input.isNotEmpty()) {
                Text(
                    text = buttonText,
                    style = MaterialTheme.typography.h5,
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 0.dp)
                        .defaultMinSize(minWidth = 80.dp),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Preview
@Composable
private fun PreviewDialog() {
    AppTheme {
        // hint and title are left at their defaults here, so the preview renders without a title
        // row and without a placeholder.
        PhoneTextFieldDialog(
            content = "خطایی در بارگزاری مناطق مجاز فعالیت شما رخ داده است",
            confirmText = "تلاش مجدد",
            isVisible = true,
            onClose = {}
        )
    }
}
