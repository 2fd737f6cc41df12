/*
 * Holds the camera screen state in one private MutableStateFlow and exposes it as cameraUiState,
 * mapped through toUiState. Callers drive it in order: init loads the document's attributes,
 * showLoading and then onCaptured record a result, and clearResult deletes the file and returns to
 * the camera view.
 */
package com.valtero.compose.camera

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtero.utils.DocumentType
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CameraViewModel : ViewModel() {

    private val viewModelState = MutableStateFlow(CameraViewModelState())

    /**
     * Starts eagerly with the current value, so collectors get a state even before any update.
     */
    val cameraUiState: StateFlow<CameraUiState> = viewModelState
        .map { it.toUiState() }
        .stateIn(
            viewModelScope, SharingStarted.Eagerly, viewModelState.value.toUiState()
        )

    fun init(documentId: String) {
        viewModelScope.launch {
            // If the lookup gives null, cameraAttributeSet stays null while documentId is still
            // stored.
            val attributeSet = DocumentType.getById(documentId)?.cameraAttributeSet
            viewModelState.update {
                it.copy(documentId = documentId, cameraAttributeSet = attributeSet)
            }
        }
    }

    fun setTargetRotation(rotation: Int) {
        viewModelState.update { it.copy(targetRotation = rotation) }
    }

    fun showLoading() {
        viewModelState.update { it.copy(isLoading = true) }
    }

    fun onCaptured(uri: Uri, isFromGallery: Boolean) {
        viewModelState.update {
            it.copy(uri = uri, isFromGallery = isFromGallery, isLoading = false)
        }
    }

    /**
     * Setting uri to null switches the UI state back to OnCamera.
     */
    fun clearResult(imageFile: File) {
        if (imageFile.exists()) imageFile.delete()
        viewModelState.update { it.copy(uri = null) }
    }
}
