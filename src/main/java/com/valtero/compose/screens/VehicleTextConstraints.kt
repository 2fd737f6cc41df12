/*
 * Places an element directly below the text reference, sharing its start and end edges and
 * anchored to the parent's bottom.
 */
package com.valtero.compose.screens

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class VehicleTextConstraints(private val text: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(text.bottom)
        start.linkTo(text.start)
        end.linkTo(text.end)
        bottom.linkTo(parent.bottom)
        // The width spans exactly the text's start-to-end range.
        width = Dimension.fillToConstraints
    }
}
