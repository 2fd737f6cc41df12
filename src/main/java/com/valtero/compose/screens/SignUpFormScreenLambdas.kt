/*
 * Holds fixed composable lambdas for the sign-up form screen. One Scaffold pairs a top bar with an
 * error dialog that is always visible. Another Scaffold wraps SignUpClosed. Two standalone pieces
 * supply a text label and an info icon with a fixed tint. Both Scaffolds name slot lambdas
 * declared below them, which works because each reference is read only when the Scaffold composes,
 * after the object has finished initializing.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.valtero.R
import com.valtero.compose.components.CenterTopAppBar

@Suppress("ClassName")
internal object SignUpFormScreenLambdas {

    /**
     * The back handler is an empty lambda, so tapping back does nothing.
     */
    val lambda1527511014: @Composable () -> Unit = {
        CenterTopAppBar(
            title = stringResource(R.string.driver_sign_up),
            onBackClick = {},
        )
    }

    val lambda_233228597: @Composable () -> Unit = {
        Scaffold(
            topBar = lambda1527511014,
            content = lambda1956693325
        )
    }

    /**
     * The padding is ignored, and the dialog always shows the fixed message "test" with no-op
     * button handlers.
     */
    val lambda1956693325: @Composable (PaddingValues) -> Unit = { paddingValues ->
        MobileErrorDialog(
            message = "test",
            visible = true,
            signButtonText = stringResource(R.string.SignIn),
            onClickSignButton = {},
            callButtonText = stringResource(R.string.Call_Center),
            onClickCallButton = {},
        )
    }

    val areaLabel: @Composable () -> Unit = {
        Text(
            text = "เลือกพื้นที่สมัครงาน",
        )
    }

    val lambda_895863047: @Composable () -> Unit = {
        Scaffold(
            content = lambda_1727760201
        )
    }

    val closedWarningIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = "Icon Closed Warning",
            tint = Color(0xFFE49937)
        )
    }

    val lambda_1727760201: @Composable (PaddingValues) -> Unit = { paddingValues ->
        SignUpClosed()
    }
}
