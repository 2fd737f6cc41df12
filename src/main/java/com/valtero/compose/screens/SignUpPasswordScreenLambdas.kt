/*
 * Provides two fixed composables: a MainContent call with hard-coded arguments and a white confirm
 * label.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

import com.valtero.R

@Suppress("ClassName")
internal object SignUpPasswordScreenLambdas {

    /**
     * The arguments are positional: false, the string "123456" twice, and three empty lambdas.
     */
    val lambda_2124058577: @Composable () -> Unit = {
        MainContent(
            false,
            "123456",
            {},
            "123456",
            {},
            {},
        )
    }

    /**
     * The RowScope receiver lets this lambda fill a row content slot, such as a Material Button's.
     */
    val confirmButtonLabel: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.confirm),
            color = Color.White,
            style = MaterialTheme.typography.h4,
        )
    }
}
