package com.valtero.utils

/**
 * The districts the heat map colours, keyed by the district name the heat-map data uses. Each
 * district is a closed outline of [longitude, latitude] points. The outlines are coarse boxes
 * around central Bangkok districts, not survey boundaries.
 */
object HeatMapUtils {

    val districtMap: Map<String, List<List<Double>>> = mapOf(
        "Pathum Wan" to box(100.515, 13.730, 100.555, 13.755),
        "Bang Rak" to box(100.510, 13.715, 100.540, 13.730),
        "Sathon" to box(100.515, 13.700, 100.545, 13.715),
        "Ratchathewi" to box(100.520, 13.755, 100.555, 13.775),
        "Phaya Thai" to box(100.530, 13.775, 100.560, 13.800),
        "Din Daeng" to box(100.555, 13.755, 100.575, 13.785),
        "Huai Khwang" to box(100.575, 13.755, 100.600, 13.790),
        "Chatuchak" to box(100.540, 13.800, 100.580, 13.850),
        "Khlong Toei" to box(100.545, 13.700, 100.590, 13.730),
        "Watthana" to box(100.555, 13.730, 100.600, 13.755),
    )

    private fun box(west: Double, south: Double, east: Double, north: Double): List<List<Double>> =
        listOf(
            listOf(west, south),
            listOf(east, south),
            listOf(east, north),
            listOf(west, north),
            listOf(west, south),
        )
}
