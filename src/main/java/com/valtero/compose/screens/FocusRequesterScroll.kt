/*
 * Animates a scroll state to the target offset held in a shared int state.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableIntState

private class FocusRequesterScroll(
    private val scrollState: ScrollState,
    private val targetTextYInScrollableContent: MutableIntState
) {
    suspend operator fun invoke() {
        // Read at each call, so later updates to the target are used.
        val currentTargetY = targetTextYInScrollableContent.intValue
        scrollState.animateScrollTo(currentTargetY)
    }
}
