/*
 * Shows a modal dialog with an optional title, an optional message and a row of up to two buttons.
 * CommonDialog decides whether the dialog exists at all, lets outside taps and back presses
 * dismiss it only through the cancelable flag, and hands the layout to ContentDialog.
 * ContentDialog stacks the title, the message and the buttons, leaving out each part whose text is
 * missing. The previews render ContentDialog alone inside AppTheme, without a Dialog window.
 */
package com.valtero.compose.dialog

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.normalTextColor

/**
 * The caller owns showDialog, and nothing here sets it back to false, so onConfirm and onDismiss
 * must hide the dialog themselves or it stays on screen after a button press.
 */
@Composable
fun CommonDialog(
    content: String,
    confirmText: String,
    showDialog: Boolean,
    title: String? = null,
    cancelText: String? = null,
    cancelable: Boolean = true,
    color: Color = normalTextColor(),
    onConfirm: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null
) {
    if (showDialog) {
        // Outside taps and back presses only dismiss when the dialog is cancelable
        Dialog(onDismissRequest = { if (cancelable) onDismiss?.invoke() }) {
            // The cancel button calls onDismiss even when cancelable is false, because only the
            // window's dismiss request checks the flag; a null cancelText means no cancel button
            // is drawn.
            ContentDialog(
                title,
                content,
                confirmText = confirmText,
                cancelText = cancelText,
                onConfirm = { onConfirm?.invoke() },
                onCancel = { onDismiss?.invoke() },
                color = color
            )
        }
    }
}


@Composable
internal fun ContentDialog(
    title: String? = null,
    message: String? = null,
    confirmText: String? = null,
    cancelText: String? = null,
    onConfirm: () -> Unit = {},
    onCancel: () -> Unit = {},
    color: Color = Color.Black
) {
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = MaterialTheme.colors.surface
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A title is drawn whenever it is non-null, even when it is empty, so title "" still
            // adds an empty h5 line and an 8dp gap, while an empty message is skipped.
            if (title != null) {
                Text(
                    text = title,
                    color = color,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h5
                )
                Spacer(Modifier.height(8.dp))
            }
            if (!message.isNullOrEmpty()) {
                Text(text = message, textAlign = TextAlign.Center, style = MaterialTheme.typography.body1)
                Spacer(Modifier.height(16.dp))
            }
            // Each button's weight makes the two buttons share the row's width.
            Row(verticalAlignment = Alignment.Top) {
                if (cancelText != null) {
                    OutlinedButton(
                        onClick = onCancel,
                        modifier = Modifier.weight(1f),
                        border = BorderStroke(2.dp, Color.Gray)
                    ) {
                        Text(
                            text = cancelText,
                            color = Color.Gray,
                            modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp),
                            style = MaterialTheme.typography.h5
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                }
                if (confirmText != null) {
                    // Fill is true only when a cancel button shares the row, so the two buttons
                    // get equal halves; alone, the confirm button is not stretched to fill its
                    // share, and its text keeps a width of at least 80dp.
                    Button(onClick = onConfirm, modifier = Modifier.weight(1f, cancelText != null)) {
                        Text(
                            text = confirmText,
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            modifier = Modifier
                                .padding(horizontal = 4.dp, vertical = 0.dp)
                                .defaultMinSize(minWidth = 80.dp),
                            style = MaterialTheme.typography.h5
                        )
                    }
                }
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    AppTheme {
        // The long string is passed by position as the title and the shorter one as the message.
        ContentDialog(
            "A simple list view example A simple list view example A simple list view example",
            "Scroll through some list items",
            confirmText = "OK", cancelText = "Cancel"
        )
    }
}

@Preview
@Composable
private fun Preview2() {
    AppTheme {
        // Shows the empty-title case, with title "" and the message passed by position.
        ContentDialog(
            title = "", "A simple list view Scroll through some list items ",
            confirmText = "OK", cancelText = "Cancel")
    }
}
