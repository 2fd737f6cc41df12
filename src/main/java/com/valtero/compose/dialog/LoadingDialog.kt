/*
 * Draws a translucent black full-screen overlay with a centred spinner while isLoading is true,
 * and draws nothing otherwise; the preview shows the loading state inside AppTheme.
 */
package com.valtero.compose.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.valtero.compose.theme.AppTheme
import com.valtero.compose.theme.primaryUiColor

@Composable
fun LoadingScreen(isLoading: Boolean, modifier: Modifier = Modifier) {
    // Returning early emits nothing, so when not loading the overlay takes no space and blocks no
    // input.
    if (!isLoading) return
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.3f))
            // Consumes taps so the content underneath cannot be clicked
            .clickable(
                onClick = {}
            ),
        contentAlignment = Alignment.Center
    ) {
        // The colour comes from the theme helper rather than a fixed value.
        CircularProgressIndicator(color = primaryUiColor())
    }
}

@Composable
@Preview
private fun PreviewScreen1() {
    AppTheme {
        LoadingScreen(isLoading = true)
    }
}
