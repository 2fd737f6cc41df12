/*
 * Draws a rounded, light-tinted chip showing a label next to a small close icon. Tapping the icon
 * passes the chip's own label to the caller's callback, so one handler can tell chips apart. The
 * preview stacks four themed chips.
 */
package com.valtero.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.compose.theme.AppTheme

/**
 * A chip is a composable that contains a text and a close button.
 *
 * @param modifier the modifier applied to the chip's surface
 * @param text the text to be displayed in the chip
 * @param onClick event handler for the close button
 */
@Composable
fun Chips(
    modifier: Modifier = Modifier,
    text: String = "Chip",
    onClick: (String) -> Unit = {}
) {
    // The 4dp padding is added after the caller's modifier, so it sits inside whatever size or
    // offset the caller set. The fill color is fixed and does not follow the theme.
    Surface(
        modifier = modifier.padding(4.dp),
        shape = MaterialTheme.shapes.medium,
        color = Color(0xFFE7F6F6),
    ) {
        Row(
            modifier = Modifier
                .padding(8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // End padding keeps the label 4dp away from the close icon.
            Text(
                text = text,
                modifier = Modifier
                    .padding(end = 4.dp),
                color = MaterialTheme.colors.primary,
                style = MaterialTheme.typography.body2,
            )


            // Keying remember on both onClick and text rebuilds the wrapper lambda when either
            // changes, so a tap never reports an outdated label or calls an outdated handler.
            IconButton(
                onClick = remember(onClick, text) { { onClick(text) } },
                modifier = Modifier.size(16.dp),
            ) {
                // The "Cancel" description is what accessibility services read for this icon.
                Icon(
                    imageVector = Icons.Filled.Close,
                    contentDescription = "Cancel",
                    tint = MaterialTheme.colors.primary
                )
            }
        }
    }
}

@Preview
@Composable
private fun Preview() {
    AppTheme {
        Column {
            Chips(text = "Alpha")
            Chips(text = "Beta")
            Chips(text = "Gamma")
            Chips(text = "Delta")
        }
    }
}
