/*
 * Holds one composable lambda in a singleton object, so every read of the field yields the same
 * instance.
 */
package com.valtero.compose.screens

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.valtero.R

object `ComposableSingletons$KYCUserPhotoScreenKt` {
    /**
     * Draws the help-outline drawable with a white tint and a fixed content description.
     */
    internal val `lambda$-219762151`: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_help_outline),
            contentDescription = "Contact dialog icon",
            tint = Color.White,
        )
    }
}
