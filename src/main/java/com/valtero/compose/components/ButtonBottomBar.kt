/*
 * Draws a bottom action bar with a filled confirm button and, when secondary text is given, an
 * outlined secondary button to its left. A Surface supplies the background color and elevation.
 * Inside it, a Row takes the caller's modifier, fills the width and sits above the navigation bar
 * inset. One `enabled` flag drives both buttons, and both click callbacks are optional. Three
 * previews show the disabled pair, the enabled pair and the single-button layout.
 */
package com.valtero.compose.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.AppBarDefaults
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.pass

/**
 * A null callback still leaves the button clickable when enabled; the tap just does nothing,
 * because each handler calls invoke through `?.`.
 */
@Composable
fun ButtonBottomBar(
    confirmText: String,
    modifier: Modifier = Modifier,
    secondaryText: String? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
    onSecondaryClick: (() -> Unit)? = null,
    elevation: Dp = AppBarDefaults.BottomAppBarElevation,
    backgroundColor: Color = MaterialTheme.colors.surface,
) {
    Surface(
        color = backgroundColor,
        elevation = elevation
    ) {
        // The caller's modifier is applied to the Row, not the Surface, so it doesn't change the
        // background or elevation. The inset padding comes before the fixed padding, so the 24dp
        // bottom gap is added above the navigation bar height.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(16.dp, 16.dp, 16.dp, 24.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Both null and "" hide the secondary button and its spacer. For example, with
            // "Cancel" both weighted buttons split the width left after the 16dp spacer; with null
            // the confirm button takes the whole row.
            if (!secondaryText.isNullOrEmpty()) {
                OutlinedButton(
                    onClick = { onSecondaryClick?.invoke() },
                    modifier = Modifier.weight(1f),  // 占半宽
                    enabled = enabled,
                    border = BorderStroke(1.dp, Color.Gray)
                ) {
                    Text(
                        text = secondaryText,
                        style = MaterialTheme.typography.h4,
                        color = Color.Gray
                    )
                }
                Spacer(modifier = Modifier.width(16.dp))
            }

            // Only the disabled background color is overridden here; the disabled content color
            // keeps the ButtonDefaults value.
            Button(
                onClick = { onClick?.invoke() },
                modifier = Modifier.weight(1f),  // 占半宽或全宽
                enabled = enabled,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = pass,
                    contentColor = Color.White,
                    disabledBackgroundColor = MaterialTheme.colors.onSurface.copy(alpha = 0.12f)
                ),
            ) {
                Text(
                    text = confirmText,
                    style = MaterialTheme.typography.h4
                )
            }
        }
    }
}

/**
 * Shows both buttons disabled together through the shared flag.
 */
@Preview(showBackground = true)
@Composable
private fun Preview1() {
    AppTheme() {
        ButtonBottomBar(
            confirmText = "Confirm",
            secondaryText = "Cancel",
            onSecondaryClick = {},
            onClick = {},
            enabled = false
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview2() {
    AppTheme() {
        ButtonBottomBar(
            secondaryText = "Cancel",
            onSecondaryClick = {},
            confirmText = "Confirm",
            onClick = {},
            enabled = true
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun Preview3() {
    AppTheme() {
        // Leaves out secondaryText, so the spacer is skipped and the confirm button takes the full
        // width.
        ButtonBottomBar(
            confirmText = "Confirm",
            onClick = {}
        )
    }
}
