/*
 * Hosts the camera screen for one document. The document id comes in as an intent extra, goes to
 * CameraViewModel, and is sent back in the result. CameraRoute draws the content and calls
 * onSuccess with the saved image Uri, or onCameraError when capture fails; both finish the
 * activity. For FULL_SENSOR documents, an orientation listener runs between onStart and onStop and
 * feeds display rotations to the view model.
 */
package com.valtero.compose.camera

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.OrientationEventListener
import android.view.Surface
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.ImageCaptureException
import com.valtero.compose.theme.AppTheme
import com.valtero.utils.DocumentType
import timber.log.Timber

class CameraActivity : AppCompatActivity() {
    private val viewModel by viewModels<CameraViewModel>()
    private var mDocumentId: String = ""
    private val orientationEventListener by lazy {
        object : OrientationEventListener(this) {
            override fun onOrientationChanged(orientation: Int) {
                // Skipped when the angle can't be read, such as when the device lies flat, so no
                // new rotation is sent.
                if(orientation == ORIENTATION_UNKNOWN) {
                    return
                }
                // Map the device angle to the matching display rotation for capture
                val targetRotation = when(orientation) {
                    in 45 until 135 -> Surface.ROTATION_270
                    in 135 until 225 -> Surface.ROTATION_180
                    in 225 until 315 -> Surface.ROTATION_90
                    else -> Surface.ROTATION_0
                }
                // For example, 100 degrees falls in 45 until 135 and sends ROTATION_270; both 350
                // and 10 send ROTATION_0.
                viewModel.setTargetRotation(targetRotation)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without extras, the id stays empty and init is never called on the view model.
        intent.extras?.also {
            mDocumentId = it.getString(ARG_DOCUMENT_ID,"")
            viewModel.init(mDocumentId)
        }
        setContent {
            AppTheme {
                CameraRoute(
                    viewModel = viewModel,
                    onSuccess = ::onSuccess,
                    onCameraError = ::onCameraError,
                )
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // An unknown id, or one with no camera attribute set, yields null and takes the disable
        // branch.
        when(DocumentType.getById(mDocumentId)?.cameraAttributeSet?.cameraType){
            CameraType.FULL_SENSOR -> orientationEventListener.enable()
            else -> {
                orientationEventListener.disable()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        orientationEventListener.disable()
    }
    private fun onSuccess(imageUri: Uri) {
        val data = Intent()
        data.putExtra(ARG_DOCUMENT_ID,mDocumentId)
        // Only the Uri's path string is returned, beside the document id this activity was started
        // with.
        data.putExtra(ARG_PATH,imageUri.path)
        setResult(RESULT_OK,data)
        finish()
    }
    private fun onCameraError(exception: ImageCaptureException) {
        Timber.e(exception)
        setResult(RESULT_CANCELED)
        finish()
    }
    companion object {
        const val ARG_DOCUMENT_ID = "DOCUMENT_ID"
        const val ARG_PATH = "PATH"
        @JvmStatic
        fun buildIntent(context: Context, documentId : String): Intent {
            return Intent(context, CameraActivity::class.java)
                .apply {
                    putExtra(ARG_DOCUMENT_ID, documentId)
                }
        }
    }
}
