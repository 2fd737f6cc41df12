/*
 * Draws a flat top bar, padded below the status bar, with its title centered across the full
 * width, an optional back arrow on the left and caller actions on the right. The three parts are
 * layered in one 32dp Box rather than laid out side by side, so the title stays centered whether
 * or not the arrow or the actions are present. The back arrow appears only when a callback is
 * passed, and it uses the same color as the title.
 */
package com.valtero.compose.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.valtero.R
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.secondaryButton

/**
 * A custom top app bar component that displays a title centered in the app bar and allows for customization of the app bar's appearance and behavior.
 *
 * @param modifier The modifier to be applied to the app bar.
 * @param title The title of the app bar.
 * @param titleColor The color of the title text.
 * @param actions A composable block that contains the app bar's action buttons.
 * @param backgroundColor The background color of the app bar.
 * @param onBackClick An optional callback to be invoked when the back button is clicked.
 */
@Composable
fun CenterTopAppBar(
    modifier: Modifier = Modifier,
    title: String? = null,
    titleColor: Color = Color.White,
    actions: @Composable RowScope.() -> Unit = {},
    backgroundColor: Color = secondaryButton,
    onBackClick: (() -> Unit)? = null,
) {
    // The status bar insets are applied before fillMaxWidth, so the bar's content starts below the
    // system bar, and zero elevation draws no shadow.
    TopAppBar(
        modifier =
            modifier
                .windowInsetsPadding(WindowInsets.statusBars)
                .fillMaxWidth(),
        backgroundColor = backgroundColor,
        elevation = 0.dp,
    ) {
        // Box children draw in the order they are declared, so the title row paints over the back
        // button and the actions row paints over both.
        Box(modifier = Modifier.height(32.dp)) {
            // The arrow slot exists only when onBackClick is non-null, and inside the block it
            // refers to that callback.
            onBackClick?.let {
                // The arrow gets a fixed 68dp (50 + 18) slot at the left edge, sized to the full
                // bar height.
                Row(
                    modifier =
                        Modifier
                            .fillMaxHeight()
                            .width(50.dp + 18.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                        // A click invokes the callback that the let block captured.
                        IconButton(
                            onClick = { it() },
                        ) {
                            // The 20dp icon takes titleColor, so it always matches the title, and
                            // with a null contentDescription it has no spoken label.
                            Icon(
                                painterResource(id = R.drawable.ic_arrow_back),
                                contentDescription = null,
                                modifier =
                                    Modifier
                                        .height(20.dp)
                                        .width(20.dp),
                                tint = titleColor,
                            )
                        }
                    }
                }
            }

            // This row spans the whole Box, so the text centers on the bar itself and not in the
            // space beside the arrow; a long title can run under the arrow or the actions.
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                ProvideTextStyle(MaterialTheme.typography.h5) {
                    CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.high) {
                        // A null title shows as empty text, and maxLines 1 keeps the title on a
                        // single line.
                        Text(
                            text = title ?: "",
                            modifier =
                                Modifier
                                    .fillMaxWidth(),
                            color = titleColor,
                            textAlign = TextAlign.Center,
                            maxLines = 1,
                        )
                    }
                }
            }

            // The actions get medium alpha, while the title and the arrow use high.
            CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Arrangement.End pushes the caller's items to the right edge in the order
                    // they are declared.
                    actions()
                }
            }
        }
    }
}

/**
 * The preview renders only an empty theme block, so it shows no app bar.
 */
@Composable
@Preview
private fun Preview() {
    AppTheme {
    }
}
