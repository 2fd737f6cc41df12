package com.valtero.compose.screens

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

import com.valtero.viewmodel.TextFieldId

import `j$`.time.LocalDate

import kotlinx.collections.immutable.toImmutableList

internal object `ComposableSingletons$KYCInfoFormScreenKt` {
  @Suppress("UNCHECKED_CAST")
  internal val `lambda$1865605172`: Function2<Composer, Int, Unit> = composableLambdaInstance(1865605172,
      false) { it: Composer, i: Int ->
    sourceInformation(it,
        "C381@14687L2,384@14818L2,386@14880L2,388@14950L2,390@15018L2,392@15084L2,394@15158L2,397@15284L2,398@15325L2,400@15425L2,378@14579L891:KYCInfoFormScreen.kt#qt03b7")
    if (!it.shouldExecute(i and 3 != 2, i and 1)) {
      it.skipToGroupEnd()
    } else {
      if (isTraceInProgress()) {
        traceEventStart(1865605172, i, -1,
            "com.valtero.compose.screens.ComposableSingletons${'$'}KYCInfoFormScreenKt.lambda${'$'}1865605172.<anonymous> (KYCInfoFormScreen.kt:378)")
      }

      val immutableList = emptyList<String>().toImmutableList()
      val immutableList2 = emptyList<String>().toImmutableList()

      // Each no-op callback is created once and then reused from the composition
      var cached: Any?
      sourceInformationMarkerStart(it, 1845211638, "CC(remember):KYCInfoFormScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 1845215830, "CC(remember):KYCInfoFormScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function1 = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 1845217814, "CC(remember):KYCInfoFormScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function2 = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 1845220054, "CC(remember):KYCInfoFormScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function3 = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 1845222230, "CC(remember):KYCInfoFormScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function4 = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 1845224342, "CC(remember):KYCInfoFormScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: LocalDate -> }
        it.updateRememberedValue(cached)
      }
      val function5 = cached as (LocalDate) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 1845226710, "CC(remember):KYCInfoFormScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function6 = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 1845230742, "CC(remember):KYCInfoFormScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: Int -> }
        it.updateRememberedValue(cached)
      }
      val function7 = cached as (Int) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 1845232054, "CC(remember):KYCInfoFormScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: String -> }
        it.updateRememberedValue(cached)
      }
      val function8 = cached as (String) -> Unit
      sourceInformationMarkerEnd(it)
      sourceInformationMarkerStart(it, 1845235254, "CC(remember):KYCInfoFormScreen.kt#9igjgp")
      cached = it.rememberedValue()
      if (cached === Composer.Empty) {
        cached = { it: TextFieldId -> }
        it.updateRememberedValue(cached)
      }
      val function9 = cached as (TextFieldId) -> Unit
      sourceInformationMarkerEnd(it)
      MainContent(
        "",
        function,
        immutableList,
        "",
        function1,
        "",
        function2,
        "",
        function3,
        "",
        function4,
        null,
        function5,
        "",
        function6,
        "errMsg",
        "0888888888", function7, function8,
        immutableList2,
        function9,
        null,
        Modifier,
        it,
        920349750,
        115043766,
        438,
        0,
      )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    }
  } as Function2<Composer, Int, Unit>
}
