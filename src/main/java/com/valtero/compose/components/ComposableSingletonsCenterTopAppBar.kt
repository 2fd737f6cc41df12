/*
 * Holds composable lambdas for CenterTopAppBar, where the last builds a bar whose actions slot
 * reuses the text lambda defined above it.
 */
package com.valtero.compose.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

// Shared composable lambdas for CenterTopAppBar and its preview.
internal object `ComposableSingletons$CenterTopAppBarKt` {
    /**
     * Empty RowScope body that renders nothing in its slot.
     */
    val `lambda$1060117599`: @Composable RowScope.() -> Unit = {

    }

    val `lambda$-124566074`: @Composable RowScope.() -> Unit = {
      Text("actions")
    }

    val `lambda$-1104297374`: @Composable () -> Unit = {
      CenterTopAppBar( title = "VALTERO", actions = `lambda$-124566074` ) { }
    }
}
