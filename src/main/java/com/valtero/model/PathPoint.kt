package com.valtero.model

/**
 * One touch point of a signature stroke; status true marks the first point of a stroke.
 */
class PathPoint {
    var startX: Float = 0f
    var startY: Float = 0f
    var status: Boolean = false
}
