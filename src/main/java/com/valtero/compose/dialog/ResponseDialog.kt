/*
 * Shows a modal result dialog: a success or failure variant and a warning or info variant, both
 * wrapped in a Compose Dialog. Both public composables return early unless visible is true, so the
 * caller owns visibility and normally clears it in onDismiss. Both delegate layout to
 * ContentDialogWithIcon, passing an icon and tint plus wrappers that run onDismiss before the
 * optional onLinkClick. The shared layout stacks icon, title, message, button and link, each shown
 * only when its input is present.
 */
package com.valtero.compose.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.valtero.R
import com.valtero.compose.components.ClickableAnnotatedString
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.alert
import com.valtero.compose.theme.pass
import com.valtero.compose.theme.warning

@Composable
fun ResponseDialog(
    isSuccess: Boolean,
    confirmText: String,
    visible: Boolean,
    onDismiss: () -> Unit,
    title: String? = null,
    message: String? = null,
    linkText: String? = null,
    onLinkClick: (() -> Unit)? = null,
    cancelable: Boolean = true
) {
    // Returning before Dialog removes the dialog from composition, so it closes only when the
    // caller flips visible to false.
    if (!visible) return

    // A back press or outside tap reaches onDismissRequest, but with cancelable false these are
    // ignored and only the button or link can close the dialog.
    Dialog(
        onDismissRequest = {
            if (cancelable) {
                onDismiss()
            }
        }
    ) {
        // The icon and tint follow isSuccess: true gives ic_success tinted pass, and false gives
        // ic_fail tinted alert.
        ContentDialogWithIcon(
            buttonText = confirmText,
            icon = if (isSuccess) R.drawable.ic_success else R.drawable.ic_fail,
            iconColor = if (isSuccess) pass else alert,
            title = title,
            message = message,
            onButtonClick = {
                onDismiss()
                onLinkClick?.invoke()
            },
            linkText = linkText,
            onLinkClick = {
                onDismiss()
                onLinkClick?.invoke()
            }
        )
    }
}

/**
 * Always shows ic_info tinted with warning, and unlike ResponseDialog its confirm text may be
 * omitted.
 */
@Composable
fun WarningInfoDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    title: String? = null,
    message: String? = null,
    confirmText: String? = null,
    linkText: String? = null,
    onLinkClick: (() -> Unit)? = null,
    cancelable: Boolean = true
) {
    if (!visible) return

    Dialog(
        onDismissRequest = {
            if (cancelable) {
                onDismiss()
            }
        }
    ) {
        // A null confirmText becomes an empty string, which the layout treats as no button. With
        // no linkText and cancelable false, nothing inside the dialog can then dismiss it.
        ContentDialogWithIcon(
            buttonText = confirmText ?: "",
            icon = R.drawable.ic_info,
            iconColor = warning,
            title = title,
            message = message,
            onButtonClick = {
                onDismiss()
                onLinkClick?.invoke()
            },
            linkText = linkText,
            onLinkClick = {
                onDismiss()
                onLinkClick?.invoke()
            }
        )
    }
}

/**
 * Draws a full-width rounded surface with a centered column spaced 8dp. Each section is optional,
 * and absent sections take no space.
 */
@Composable
private fun ContentDialogWithIcon(
    buttonText: String,
    modifier: Modifier = Modifier,
    icon: Int? = null,
    iconColor: Color = Color.Black,
    title: String? = null,
    titleColor: Color = MaterialTheme.colors.onBackground,
    message: String? = null,
    onButtonClick: (() -> Unit)? = null,
    linkText: String? = null,
    onLinkClick: (() -> Unit)? = null
) {
    Surface (
        modifier = modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(space = 8.dp)
        ) {
            // Icon is a drawable resource id, and when it is null no icon slot is drawn.
            icon?.let {
                Icon(
                    painter = painterResource(it),
                    contentDescription = "",
                    modifier = Modifier.size(50.dp),
                    tint = iconColor
                )
            }
            // Both null and empty titles are skipped, as Preview2 relies on. The guard makes the
            // later title!! safe to unwrap.
            if (title.isNullOrEmpty().not()) {
                Text(
                    text = title!!,
                    color = titleColor,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.h5
                )
            }

            // The message follows the same rule as the title and uses the surface's onSurface
            // color.
            if (message.isNullOrEmpty().not()) {
                Text(
                    text = message!!,
                    color = MaterialTheme.colors.onSurface,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.body1
                )
            }

            // An empty buttonText hides the button entirely rather than drawing a blank one.
            if (buttonText.isNotEmpty()) {
                Button(
                    onClick = { onButtonClick?.invoke() },
                    // Stretch the button when a link is shown below it
                    modifier = if (linkText.isNullOrEmpty().not()) {
                        Modifier.fillMaxWidth()
                    } else {
                        Modifier
                    }
                ) {
                    // The 80dp minimum width keeps short labels such as "OK" from producing a
                    // narrow button.
                    Text(
                        text = buttonText,
                        modifier = Modifier.padding(horizontal = 4.dp, vertical = 0.dp)
                            .defaultMinSize(minWidth = 80.dp),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.h5
                    )
                }
            }

            // Only clickableString is filled, so the whole line is the gray underlined link and a
            // tap runs onLinkClick.
            if (linkText.isNullOrEmpty().not()) {
                ClickableAnnotatedString(
                    title = "",
                    tag = "",
                    annotation = "",
                    clickableString = linkText!!,
                    clickableSpanStyle = SpanStyle(
                        color = Color.Gray,
                        textDecoration = TextDecoration.Underline
                    ),
                    textStyle = MaterialTheme.typography.h5,
                    onClick = { onLinkClick?.invoke() }
                )
            }
        }
    }
}

/**
 * This preview shows the full success layout with title, message, button and link. Because a link
 * is present, the button stretches to full width.
 */
@Composable
private fun Preview1() {
    AppTheme {
        ResponseDialog(
            isSuccess = true,
            title = "Payment Successful!",
            message = "Your Ride # A324123 payment is successful",
            confirmText = "Okay Thanks!",
            linkText = "Get my receipt by email",
            onLinkClick = {},
            visible = true,
            onDismiss = {}
        )
    }
}

/**
 * This preview shows the failure variant. Its empty title is hidden, and with no link the button
 * keeps its natural width.
 */
@Composable
private fun Preview2() {
    AppTheme {
        ResponseDialog(
            isSuccess = false,
            title = "",
            message = "Payment is declined",
            confirmText = "OK",
            visible = true,
            onDismiss = {}
        )
    }
}
