/*
 * Keeps composable lambdas in singletons, so each is allocated once and reused across
 * compositions: an underlined label in the primary UI color, and a search-job screen call with
 * fixed arguments.
 */
package com.valtero.fragment

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import com.valtero.compose.theme.primaryUiColor

object ComposableSingletonsMissionAutoAcceptFragmentKt {
    // Underlined label for the button that leaves the current mode
    internal val exitModeButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = "ออกจากโหมดนี้",
            style = TextStyle(
                color = primaryUiColor(),
                textDecoration = TextDecoration.Underline
            )
        )
    }

    /**
     * Shows the screen visible with cancel enabled and a constant elapsed time. The cancel
     * callback does nothing.
     */
    internal val searchJobScreenContent: @Composable () -> Unit = {
        SearchJobScreen(
            isVisible = true,
            showCancel = true,
            elapsedSeconds = 255,
            onCancel = {}
        )
    }
}
