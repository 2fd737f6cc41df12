/*
 * Models the camera screen as one of two states that share the loading flag, the document id and
 * the camera attributes.
 */
package com.valtero.compose.camera

import android.net.Uri

interface CameraUiState {
    val isLoading: Boolean
    val documentId: String
    val attrs: CameraAttributeSet?

    data class OnCamera(
        val targetRotation: Int,
        override val isLoading: Boolean,
        override val documentId: String,
        override val attrs: CameraAttributeSet?,
    ) : CameraUiState

    /**
     * Shown once an image URI exists, whether it was captured or picked from the gallery.
     */
    data class Result(
        val uri: Uri,
        val isFromGallery: Boolean,
        override val isLoading: Boolean,
        override val documentId: String,
        override val attrs: CameraAttributeSet?,
    ) : CameraUiState
}
