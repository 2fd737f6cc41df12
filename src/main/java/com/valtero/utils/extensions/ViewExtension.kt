@file:JvmName("ViewExtension")

package com.valtero.utils.extensions

import android.view.View
import android.view.ViewGroup

/**
 * These guards skip the setter when the state already matches.
 */
fun View.gone() {
    if (visibility != View.GONE) visibility = View.GONE
}

fun View.visible() {
    if (visibility != View.VISIBLE) visibility = View.VISIBLE
}

fun View.invisible() {
    if (visibility != View.INVISIBLE) visibility = View.INVISIBLE
}

fun View.enable() {
    if (!isEnabled) isEnabled = true
}

fun View.disable() {
    if (isEnabled) isEnabled = false
}

// Clears the left, top and bottom margins and applies the given top margin; the right margin is kept.
fun View.setMarginTop(marginTop: Int) {
    // Throws if layoutParams is null or not MarginLayoutParams.
    val menuLayoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    menuLayoutParams.leftMargin = 0
    menuLayoutParams.topMargin = 0
    menuLayoutParams.bottomMargin = 0
    menuLayoutParams.topMargin = marginTop
    // Reassigning the params is what makes the view lay out again.
    this.layoutParams = menuLayoutParams
}
