/*
 * Helpers for getting a CameraX provider and saving a still photo into app-private storage.
 * takePicture builds a timestamped file under a named subfolder of filesDir (falling back to
 * filesDir itself), writes the capture there on its own single-thread executor, then hands the
 * saved Uri to ImageUtils.cropRect together with the preview size. Only after that call returns is
 * the caller's success callback run. The executor is created per capture and shut down in both the
 * error and success callbacks.
 */
package com.valtero.compose.camera

import android.content.Context
import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.core.content.ContextCompat
import com.valtero.utils.ImageUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Suspends until the provider future completes; the listener runs on the main executor, so get()
 * returns an already finished result.
 */
suspend fun Context.getCameraProvider(): ProcessCameraProvider =
    suspendCoroutine { continuation ->
        ProcessCameraProvider.getInstance(this).also { cameraProvider ->
            cameraProvider.addListener({
                continuation.resume(cameraProvider.get())
            }, ContextCompat.getMainExecutor(this))
        }
    }

fun ImageCapture.takePicture(
    context: Context,
    fileDir: String,
    previewSize: Size,
    cropRect: Rect? = null,
    onImageCaptured: (uri: Uri, fromGallery: Boolean) -> Unit,
    onError: (ImageCaptureException) -> Unit
) {
    val photoFile = createFile(
        context.getOutputDirectory(fileDir)
    )

    val outputOptions = getOutputFileOptions(photoFile)

    // A fresh executor per capture keeps each save on its own thread, released in either callback
    // below.
    val cameraExecutor = Executors.newSingleThreadExecutor()
    takePicture(
        outputOptions,
        cameraExecutor,
        object : ImageCapture.OnImageSavedCallback {
            override fun onError(exception: ImageCaptureException) {
                cameraExecutor.shutdown()
                onError(exception)
            }

            override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                cameraExecutor.shutdown()
                // Falls back to a file Uri built from the target file when CameraX reports no
                // saved Uri.
                val savedUri = output.savedUri ?: Uri.fromFile(photoFile)

                ImageUtils.cropRect(context, savedUri, cropRect, previewSize)

                // The second argument is always false here, since this path only handles camera
                // captures.
                onImageCaptured(savedUri, false)
            }
        })
}

private fun getOutputFileOptions(photoFile: File): ImageCapture.OutputFileOptions {
    val metadata = ImageCapture.Metadata()
    return ImageCapture.OutputFileOptions
        .Builder(photoFile).setMetadata(metadata)
        .build()
}

/**
 * The pattern gives second-resolution timestamps; Locale.US keeps the digits ASCII regardless of
 * device locale.
 */
fun createFile(baseFolder: File): File =
    File(
        baseFolder, IMAGE_PREFIX + SimpleDateFormat(FILENAME, Locale.US)
            .format(System.currentTimeMillis()) + PHOTO_EXTENSION
    )


fun Context.getOutputDirectory(child: String): File {
    val mediaDir = File(this.filesDir, child).apply { mkdirs() }
    // If mkdirs fails and the folder still does not exist, photos go directly into filesDir.
    return if (mediaDir.exists()) mediaDir else this.filesDir
}

private const val FILENAME = "yyyyMMdd_HHmmss"

private const val PHOTO_EXTENSION = ".jpg"

private const val IMAGE_PREFIX = "IMG_"
