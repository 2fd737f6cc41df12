/*
 * Immutable bundle of camera screen texts, layout type, starting lens and feature toggles, with
 * defaults for each.
 */
package com.valtero.compose.camera

import androidx.camera.core.CameraSelector

data class CameraAttributeSet(
    val title: String = "",
    val subtitle: String = "",
    val desc: String = "",
    val cameraType: CameraType = CameraType.FULLSCREEN,
    val lensFacing: Int = CameraSelector.LENS_FACING_BACK,
    val multiImageEnabled: Boolean = false,
    val galleryEnabled: Boolean = true,
    val lensSwapEnabled: Boolean = false,
)
