/*
 * Names the camera screen layouts that CameraAttributeSet can select.
 */
package com.valtero.compose.camera

enum class CameraType {
    SELFIE,
    ID_CARD,
    CARD,
    FULLSCREEN,
    FULL_SENSOR
}
