/*
 * Keeps the camera screen's internal state and picks the UI variant from whether a uri is set.
 */
package com.valtero.compose.camera

import android.net.Uri

internal data class CameraViewModelState(
    val documentId: String = "",
    val cameraAttributeSet: CameraAttributeSet? = null,
    val uri: Uri? = null,
    val isFromGallery: Boolean = false,
    val isLoading: Boolean = false,
    val targetRotation: Int = 0
) {
    /**
     * A null uri gives OnCamera, and any uri gives Result; both keep isLoading, documentId and the
     * attributes.
     */
    fun toUiState(): CameraUiState = if (uri == null) {
        CameraUiState.OnCamera(targetRotation, isLoading, documentId, cameraAttributeSet)
    } else {
        CameraUiState.Result(uri, isFromGallery, isLoading, documentId, cameraAttributeSet)
    }
}
