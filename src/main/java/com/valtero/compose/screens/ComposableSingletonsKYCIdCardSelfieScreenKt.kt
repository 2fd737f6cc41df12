/*
 * Keeps one shared composable lambda that draws a white help-outline icon labelled for a contact
 * dialog. When the composer reports nothing to redo, the lambda skips its group, and it records
 * trace events only while a trace runs.
 */
package com.valtero.compose.screens

import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.valtero.R

internal object `ComposableSingletons$KYCIdCardSelfieScreenKt` {
  internal val `lambda$1841126755`: Function2<Composer, Int, Unit> = composableLambdaInstance(1841126755,
      false) { it: Composer, i: Int ->
    sourceInformation(it, "C58@2514L43,57@2458L281:KYCIdCardSelfieScreen.kt#qt03b7")
    // Low bits of i equal to 2 let this group be skipped; any other value redraws the icon.
    if (!it.shouldExecute(i and 3 != 2, i and 1)) {
      it.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(1841126755, i, -1,
            "com.valtero.compose.screens.ComposableSingletons${'$'}KYCIdCardSelfieScreenKt.lambda${'$'}1841126755.<anonymous> (KYCIdCardSelfieScreen.kt:57)")
      }

      Icon(painterResource(R.drawable.ic_help_outline, it, 6), "Contact dialog icon", null, Color.White, it,
          3120, 4)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  } as Function2<Composer, Int, Unit>
}
