/*
 * Pins an element to the parent's top-start corner and sets no end or bottom links.
 */
package com.valtero.compose.screens

import androidx.constraintlayout.compose.ConstrainScope

internal class VehicleParentConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) = with(scope) {

        top.linkTo(parent.top)
        start.linkTo(parent.start)

    }
}
