package com.valtero.compose.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.valtero.analytic.AnalyticsEvent

/**
 * Logs one screen view of [screenName] when it enters the composition (again only if the name
 * changes).
 */
@Composable
fun TrackedScreen(screenName: String) {
    val context = LocalContext.current
    LaunchedEffect(screenName) {
        AnalyticsEvent.logScreenView(context, screenName)
    }
}
