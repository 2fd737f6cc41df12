/*
 * Picks the camera screen from the view model's current UI state: live capture or a preview of the
 * captured image. Capture events go to the view model, and accepting the result goes up to the
 * activity. A loading overlay is drawn on top in both states.
 */
@file:JvmName("CameraActivityKt")

package com.valtero.compose.camera

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.camera.core.ImageCaptureException
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.core.net.toFile
import com.valtero.compose.dialog.LoadingScreen
import com.valtero.compose.screens.CameraScreen
import com.valtero.compose.screens.CameraWithResultPreviewScreen

@Composable
internal fun CameraRoute(
    viewModel: CameraViewModel,
    onSuccess: (Uri) -> Unit,
    onCameraError: (ImageCaptureException) -> Unit) {
    val state = viewModel.cameraUiState.collectAsState().value
    when (val uiState = state) {
        is CameraUiState.OnCamera -> {
            CameraScreen(
                uiState = uiState,
                onStartCapture = viewModel::showLoading,
                onImageCaptured = viewModel::onCaptured,
                onError = onCameraError,
            )
        }
        is CameraUiState.Result -> {
            CameraWithResultPreviewScreen(
                uiState = uiState,
                onSuccess = onSuccess,
                onRetakeOrReSelect = viewModel::clearResult,
            )
            // In preview, Back calls clearResult with the captured file instead of using the
            // default back handling.
            BackHandler {
                viewModel.clearResult(uiState.uri.toFile())
            }
        }
    }
    LoadingScreen(isLoading = state.isLoading)
}
