/*
 * Supplies a Scaffold whose top bar shows the driver sign-up title and has a no-op back handler.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.valtero.R
import com.valtero.compose.components.CenterTopAppBar

@Suppress("ClassName")
internal object SignUpOTPScreenLambdas {

    // Scaffold content left empty
    val lambda1187549827: @Composable (PaddingValues) -> Unit = { innerPadding ->
    }

    val lambda102739548: @Composable () -> Unit = {
        CenterTopAppBar(
            title = stringResource(R.string.driver_sign_up),
            onBackClick = {},
        )
    }

    /**
     * The padding that Scaffold computes for the top bar is passed to the empty content lambda
     * above and goes unused.
     */
    val lambda1941532033: @Composable () -> Unit = {
        Scaffold(
            topBar = lambda102739548,
            content = lambda1187549827
        )
    }
}
