/*
 * Places an element after the radio's end, with its top and bottom aligned to the radio's,
 * extending to the parent's end.
 */
package com.valtero.compose.screens

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class VehicleRadioButtonConstraints(private val radio: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {
        top.linkTo(radio.top)
        start.linkTo(radio.end)
        end.linkTo(parent.end)
        bottom.linkTo(radio.bottom)
        // The width fills the gap between the radio's end and the parent's end.
        width = Dimension.fillToConstraints
    }
}
