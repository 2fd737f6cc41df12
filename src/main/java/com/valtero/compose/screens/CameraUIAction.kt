/*
 * A closed set of camera screen button events that carry no data.
 */
package com.valtero.compose.screens

sealed class CameraUIAction {
    object OnCameraClick : CameraUIAction()
    object OnSwitchCameraClick : CameraUIAction()
    object OnGalleryViewClick : CameraUIAction()
}
