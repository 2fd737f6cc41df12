/*
 * Composable that binds a preview and a caller-supplied ImageCapture to the current lifecycle and
 * shows the preview in a PreviewView. The view is remembered across recompositions, and a
 * LaunchedEffect does the binding once per lens value. Both use cases share one ViewPort built
 * from the view's size, so the preview and the capture use the same crop. The view is scaled with
 * FIT_CENTER.
 */
package com.valtero.compose.camera

import android.util.Rational
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.UseCaseGroup
import androidx.camera.core.ViewPort
import androidx.camera.view.PreviewView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun CameraPreview(
    imageCapture: ImageCapture,
    modifier: Modifier = Modifier,
    lensFacing: Int = CameraSelector.LENS_FACING_BACK
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val preview = Preview.Builder().build()
    val cameraSelector = CameraSelector.Builder()
        .requireLensFacing(lensFacing)
        .build()

    val previewView = remember { PreviewView(context) }

    // Keys restart binding when lensFacing changes; previewView is remembered, so it stays the
    // same key across recompositions.
    LaunchedEffect(lensFacing, previewView) {
        val cameraProvider = context.getCameraProvider()

        // Falls back to a 3:4 ratio while the view has not been laid out yet
        val rational = Rational(previewView.width.let {
            if(it == 0) 3 else it
        }, previewView.height.let {
            if(it == 0) 4 else it
        })

        // Width and height are read once when the effect starts, for example 1080 by 1440 gives a
        // ratio of 1080/1440.
        val viewPort: ViewPort =
            ViewPort.Builder(rational, preview.targetRotation).build()
        val useCaseGroup =
            UseCaseGroup.Builder()
                .addUseCase(preview)
                .addUseCase(imageCapture)
                .setViewPort(viewPort)
                .build()
        // Clears earlier bindings, such as those from a previous lens, before binding the new
        // group.
        cameraProvider.unbindAll()
        cameraProvider.bindToLifecycle(lifecycleOwner, cameraSelector, useCaseGroup)

        // The surface is attached after binding, so frames reach the view once the camera is
        // running.
        preview.setSurfaceProvider(previewView.surfaceProvider)
    }

    AndroidView(
        factory = { previewView },
        modifier,
        update = {
            it.scaleType = PreviewView.ScaleType.FIT_CENTER
        }
    )

}
