package com.valtero.compose.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import com.valtero.compose.camera.CameraActivity
import com.valtero.compose.theme.AppTheme
import com.valtero.viewmodel.PhotoManagementViewModel

class PhotoManagementActivity : AppCompatActivity() {

    companion object {
        const val ARG_DIR = "DIR"

        @JvmStatic
        fun buildIntent(context: Context, dir: String): Intent {
            return Intent(context, PhotoManagementActivity::class.java).apply {
                putExtra(ARG_DIR, dir)
            }
        }
    }

    private val viewModel: PhotoManagementViewModel by viewModels()

    private var mDir: String = ""

    /**
     * Registered as a property initializer because registration must happen before the activity
     * reaches STARTED.
     */
    private val cameraResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Reloads mDir only after a successful camera run; a cancelled capture leaves the view
            // model as it was.
            if (it.resultCode == RESULT_OK) {
                viewModel.init(this@PhotoManagementActivity, mDir)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without any extras, init is never called and mDir stays empty.
        intent.extras?.apply {
            mDir = getString(ARG_DIR) ?: ""
            viewModel.init(this@PhotoManagementActivity, mDir)
        }
        enableEdgeToEdge()
        WindowCompat.getInsetsController(
            window,
            window.decorView
        ).isAppearanceLightStatusBars = false
        setContent {
            AppTheme {
                PhotoManagementRoute(
                    openCameraActivityForResult = ::openCameraActivityForResult,
                    onConfirm = ::onConfirm
                )
            }
        }
    }

    private fun openCameraActivityForResult() {
        cameraResultLauncher.launch(CameraActivity.buildIntent(this, mDir))
    }

    private fun onConfirm() {
        // Hands the same directory back under ARG_DIR along with RESULT_OK.
        setResult(RESULT_OK, Intent().apply {
            putExtra(ARG_DIR, mDir)
        })
        finish()
    }
}
