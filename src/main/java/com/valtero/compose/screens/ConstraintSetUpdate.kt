/*
 * Snapshots the container's current constraints on each call; the first snapshot seeds both start
 * and end, and later ones are queued on the channel for a consumer.
 */
package com.valtero.compose.screens

import androidx.compose.runtime.MutableState
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.RawConstraintSet
import kotlinx.coroutines.channels.Channel

internal class ConstraintSetUpdate(
    private val scope: ConstraintLayoutScope,
    private val start: MutableState<RawConstraintSet?>,
    private val end: MutableState<RawConstraintSet?>,
    private val channel: Channel<RawConstraintSet>
) : () -> Unit {
    override fun invoke() {
        val state =
            RawConstraintSet(scope.containerObject.clone())
        // If either state is unset, both get the same snapshot, so start and end begin equal.
        if (start.value == null || end.value == null) {
            start.value = state
            end.value = start.value
        } else {
            channel.trySend(state)
        }
    }
}
