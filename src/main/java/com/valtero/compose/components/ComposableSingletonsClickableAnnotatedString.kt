package com.valtero.compose.components

import androidx.compose.runtime.Composable

// Shared composable lambda for the ClickableAnnotatedString preview.
internal object `ComposableSingletons$ClickableAnnotatedStringKt` {
    /**
     * Second and third arguments are empty; only the first and last carry text.
     */
    val `lambda$-700259021`: @Composable () -> Unit = {
      ClickableAnnotatedString( "ยังไม่มีบัญชี? ", "", "", "สมัครคนขับ" )
    }
}
