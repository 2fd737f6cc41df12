/*
 * Wraps LoadingScreen with its single argument fixed to true.
 */
package com.valtero.compose.dialog

import androidx.compose.runtime.Composable

val loadingScreen: @Composable () -> Unit = {
    LoadingScreen(true)
}
