/*
 * Holds two composable lambdas: a Chips call with a sample label, and a close icon tinted with the
 * theme's primary color.
 */
package com.valtero.compose.components

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.valtero.R

// Shared composable lambdas for Chips and its preview.
internal object `ComposableSingletons$ChipsKt` {
    val `lambda$-1922842643`: @Composable () -> Unit = {
      Chips(text = "Chip label")
    }
    /**
     * The tint is read from MaterialTheme during composition, so it follows the enclosing theme.
     */
    val `lambda$1508201013`: @Composable () -> Unit = {
      Icon(
          painter = painterResource(id = R.drawable.ic_close),
          contentDescription = "close icon button",
          tint = MaterialTheme.colors.primary
      )
    }
}
