package com.valtero.compose.screens

import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews a screen on a full device frame with a background.
 */
@Preview(showBackground = true, showSystemUi = true)
annotation class PlantUIPreview
