/*
 * Extensions that choose a Google Map style from the context's night-mode flag. The uiMode night
 * bits are masked out and compared with UI_MODE_NIGHT_YES, then a JSON style is loaded from a raw
 * resource and applied to the map.
 */
@file:JvmName("GeneralExtension")

package com.valtero.utils.extensions

import android.content.Context
import android.content.res.Configuration
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.MapStyleOptions
import com.valtero.R

/**
 * Sets a style only at night; in day mode the map keeps whatever style it already had.
 */
fun GoogleMap.setupDarkTheme(context: Context) {
    val nightModeFlags: Int = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    if (Configuration.UI_MODE_NIGHT_YES == nightModeFlags) {
        setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.dark_map_style))
    }
}

/**
 * Unlike setupDarkTheme, this always applies a style, picking the dark or the light low-label
 * variant.
 */
fun GoogleMap.setupHeatmap(context: Context) {
    val nightModeFlags: Int = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    if (Configuration.UI_MODE_NIGHT_YES == nightModeFlags) {
        setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.low_label_dark_map))
    } else {
        setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.low_label_map))
    }
}
