/*
 * Holds two composable lambdas that are built once and shared by every caller. One draws a white
 * help-outline icon; the other renders MainContent with empty text, empty lists, a null value and
 * callbacks that do nothing. Each lambda first asks the composer whether it must run and otherwise
 * skips its whole group. It wraps its work in trace events only while a trace is running. The
 * second lambda keeps its callbacks in the composition's remembered slots, so recomposing reuses
 * the same instances.
 */
package com.valtero.compose.screens

import androidx.compose.material.Icon
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

import com.valtero.R
import com.valtero.viewmodel.TextFieldId

import kotlinx.collections.immutable.toImmutableList

/**
 * Each property is created once, when the object is first used, so every composition gets the same
 * lambda instance.
 */
internal object `ComposableSingletons$KYCIdCardScreenKt` {
  internal val `lambda$_1077094733`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1077094733,
      false) { it: Composer, i: Int ->
    sourceInformation(it, "C76@3435L43,75@3379L281:KYCIdCardScreen.kt#qt03b7")
    // The first argument is false only when the low two bits of i equal 2 (for example i = 2),
    // which lets the composer skip the group; i = 3 gives true and forces a run.
    if (!it.shouldExecute(i and 3 != 2, i and 1)) {
      it.skipToGroupEnd()
    } else {
      // The start and end trace calls are both guarded, so nothing is recorded and no label string
      // is used unless tracing is on.
      if (isTraceInProgress()) {
        traceEventStart(-1077094733, i, -1,
            "com.valtero.compose.screens.ComposableSingletons${'$'}KYCIdCardScreenKt.lambda${'$'}-1077094733.<anonymous> (KYCIdCardScreen.kt:75)")
      }

      // Tints the help-outline drawable white; the description string is what accessibility
      // services announce for the icon.
      Icon(painterResource(R.drawable.ic_help_outline, it, 6), "Contact dialog icon", null, Color.White, it,
          3120, 4)
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  } as Function2<Composer, Int, Unit>

  @Suppress("UNCHECKED_CAST")
  internal val `lambda$_1943217445`: Function2<Composer, Int, Unit> = composableLambdaInstance(-1943217445,
      false) { it: Composer, i: Int ->
    sourceInformation(it,
        "C296@11018L2,298@11086L2,300@11148L2,302@11212L2,305@11332L2,308@11460L2,310@11528L2,293@10916L625:KYCIdCardScreen.kt#qt03b7")
    if (!it.shouldExecute(i and 3 != 2, i and 1)) {
      it.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(-1943217445, i, -1,
            "com.valtero.compose.screens.ComposableSingletons${'$'}KYCIdCardScreenKt.lambda${'$'}-1943217445.<anonymous> (KYCIdCardScreen.kt:293)")
      }

      // The empty lists are turned into immutable lists because MainContent takes that type.
      val immutableList = emptyList<String>().toImmutableList()
      val immutableList2 = emptyList<Nothing>().toImmutableList()

      // Each no-op callback is created once and then reused from the composition
      var cached: Any?
      sourceInformationMarkerStart(it, 878812701, "CC(remember):KYCIdCardScreen.kt#9igjgp")
      // Remembered slots are read by position, so inserting or reordering remember blocks would
      // hand a stored lambda of another type to the casts below.
      cached = it.rememberedValue()
      // On the first composition the slot holds Composer.Empty, so the callback is made and
      // stored; later passes find the stored one and reuse it.
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 878814877, "CC(remember):KYCIdCardScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function1 = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 878816861, "CC(remember):KYCIdCardScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function2 = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 878818909, "CC(remember):KYCIdCardScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function3 = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 878822749, "CC(remember):KYCIdCardScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function4 = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 878826845, "CC(remember):KYCIdCardScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        // This callback takes a TextFieldId rather than a String, and the cast below must match
        // that.
        cached = { it: TextFieldId -> }
        it.updateRememberedValue(cached)
      }
      val function5 = cached as (TextFieldId) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 878829021, "CC(remember):KYCIdCardScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        // The last remembered callback takes no argument.
        cached = { }
        it.updateRememberedValue(cached)
      }
      val function6 = cached as () -> Unit
      sourceInformationMarkerEnd(it)
      // The arguments are positional and alternate between values and their callbacks, so they
      // must follow MainContent's parameter order exactly; every text value is empty.
      MainContent(
        "",
        function,
        "",
        function1,
        "",
        function2,
        "",
        function3,
        immutableList,
        "",
        function4,
        "",
        immutableList2,
        function5,
        null,
        function6, Modifier,
        it,
        819686838,
        1797174,
        0,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  } as Function2<Composer, Int, Unit>
}
