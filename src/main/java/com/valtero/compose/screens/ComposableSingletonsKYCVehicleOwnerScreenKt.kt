/*
 * A singleton object keeps this single composable lambda, which is created once on first access
 * and then shared.
 */
package com.valtero.compose.screens

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.valtero.R

object `ComposableSingletons$KYCVehicleOwnerScreenKt` {
    /**
     * Shows the help-outline drawable tinted white, with a description for accessibility.
     */
    internal val `lambda$-1644325445`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_help_outline),
            contentDescription = "Contact dialog icon",
            tint = Color.White,
        )
    }
}
