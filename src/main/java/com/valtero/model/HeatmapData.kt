/*
 * Holds a single heatmap color, stored as a string.
 */
package com.valtero.model

data class HeatmapData(val color: String)
