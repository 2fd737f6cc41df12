package com.valtero.compose.components

import androidx.compose.runtime.Composable
import com.valtero.R

// Shared composable lambda for the CircleIcon preview.
internal object `ComposableSingletons$CircleIconKt` {
    /**
     * CircleIcon given only the check drawable.
     */
    val `lambda$-591158959`: @Composable () -> Unit = {
      CircleIcon(icon = R.drawable.ic_check)
    }
}
