/*
 * Keeps composable UI pieces as shared values: a white OK button label, a Scaffold screen that
 * renders scaffoldContent, and four lambdas that draw nothing.
 */
package com.valtero.utils

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.valtero.R

object ComposableSingletonsPermission {
    /**
     * The RowScope receiver lets this fill a Material Button's content slot; the 4dp horizontal
     * padding spaces the label from the button edges.
     */
    val buttonContent: @Composable RowScope.() -> Unit =
        {
            androidx.compose.material.Text(
                stringResource(R.string.OK),
                modifier = Modifier.padding(horizontal = 4.dp),
                color = Color.White,
                style = MaterialTheme.typography.body1,
            )
        }


    /**
     * Shows Rationale with the fixed text "desc" and a callback that does nothing.
     */
    val scaffoldContent: @Composable (PaddingValues) -> Unit =
        { paddingValues ->
            Rationale("desc", {})
        }

    val screenContent: @Composable () -> Unit =
        {
            androidx.compose.material.Scaffold(content = scaffoldContent)
        }

    /**
     * Each of these four lambdas emits no UI.
     */
    val lambda30: @Composable () -> Unit = {}

    val lambda31: @Composable () -> Unit = {}

    val lambda54: @Composable () -> Unit = {}

    val lambda55: @Composable () -> Unit = {}
}
