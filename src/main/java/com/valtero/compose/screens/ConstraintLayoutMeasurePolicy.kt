/*
 * Measures a ConstraintLayout node in a fixed order. It reads the content tracker, then has the
 * Measurer2 solve sizes for the measurables into a new placeable map, then reads the remeasure
 * requester. Last, it reports the solved width and height together with a
 * ConstraintLayoutPlacement, which places children from that same map, so placement relies on this
 * measure pass having filled it.
 */
package com.valtero.compose.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.Measurer2

class ConstraintLayoutMeasurePolicy(
    private val contentTracker: MutableState<Unit>,
    private val measurer: Measurer2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val remeasureRequesterState: MutableState<*>
) : MeasurePolicy {

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult {
        // A fresh map on each pass keeps placement from reusing Placeables measured in an earlier
        // pass.
        val placeableMap = mutableMapOf<Measurable, Placeable?>()
        // Read so that content changes trigger a remeasure
        contentTracker.value
        val layoutSize = with(measurer) {
            performMeasure(constraints, layoutDirection, constraintSet, measurables, placeableMap, optimizationLevel)
        }
        // Read so that remeasure requests are observed
        remeasureRequesterState.value
        return layout(layoutSize.width, layoutSize.height, placementBlock = ConstraintLayoutPlacement(measurer, measurables, placeableMap))
    }
}
