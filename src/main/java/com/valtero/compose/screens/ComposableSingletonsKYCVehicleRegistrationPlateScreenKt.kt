/*
 * Stores one composable lambda in an object, so it is built once and the same instance is returned
 * on each access.
 */
package com.valtero.compose.screens

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.valtero.R

object `ComposableSingletons$KYCVehicleRegistrationPlateScreenKt` {
    /**
     * Renders the help-outline icon in white.
     */
    internal val `lambda$-729444557`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_help_outline),
            contentDescription = "Contact dialog icon",
            tint = Color.White,
        )
    }
}
