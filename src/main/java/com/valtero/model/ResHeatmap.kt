/*
 * Holds heatmap data under two string key levels, with a timestamp and colors.
 */
package com.valtero.model

import java.time.LocalDateTime

data class ResHeatmap(
    val data: Map<String, Map<String, HeatmapData>>,
    val dateTime: LocalDateTime,
    val colors: List<String>
)
