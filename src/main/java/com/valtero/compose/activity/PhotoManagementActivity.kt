/*
 * Hosts photo management for one directory. The directory comes in as an intent extra, is handed
 * to PhotoManagementViewModel, and is sent back unchanged in the result when the user confirms.
 * The composable route switches between a grid and a full-screen pager according to the
 * ViewModel's state flow. Adding photos launches CameraActivity for the same directory, and a
 * successful camera result re-initialises the ViewModel from that directory.
 */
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
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valtero.compose.screens.PhotoManagementGridScreen
import com.valtero.compose.screens.PhotoManagementPagerScreen
import com.valtero.viewmodel.PhotoManagementUiState

class PhotoManagementActivity : AppCompatActivity() {

    companion object {
        const val ARG_DIR = "DIR"

        /**
         * Starting the activity through this method guarantees ARG_DIR is set; otherwise mDir
         * stays empty.
         */
        @JvmStatic
        fun buildIntent(context: Context, dir: String): Intent {
            return Intent(context, PhotoManagementActivity::class.java).apply {
                putExtra(ARG_DIR, dir)
            }
        }
    }

    private val viewModel: PhotoManagementViewModel by viewModels()

    /**
     * Stays empty until onCreate reads ARG_DIR, and also stays empty if that extra is missing.
     */
    private var mDir: String = ""

    /**
     * This is registered at construction, because the Activity Result API requires registration
     * before the activity starts. A cancelled camera run leaves the ViewModel untouched.
     */
    private val cameraResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                viewModel.init(this@PhotoManagementActivity, mDir)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the intent has no extras at all, init is never called here.
        intent.extras?.apply {
            mDir = getString(ARG_DIR) ?: ""
            viewModel.init(this@PhotoManagementActivity, mDir)
        }
        enableEdgeToEdge()
        // Turning off light status bar appearance gives light icons over the edge-to-edge content.
        WindowCompat.getInsetsController(
            window,
            window.decorView
        ).isAppearanceLightStatusBars = false
        setContent {
            AppTheme {
                PhotoManagementRoute(
                    onAddPhotos = ::openCameraActivityForResult,
                    onBack = ::onConfirm
                )
            }
        }
    }

    private fun openCameraActivityForResult() {
        cameraResultLauncher.launch(CameraActivity.buildIntent(this, mDir))
    }

    /**
     * Hands the same directory back to the caller with RESULT_OK, then closes the activity.
     */
    private fun onConfirm() {
        setResult(RESULT_OK, Intent().apply {
            putExtra(ARG_DIR, mDir)
        })
        finish()
    }
}

/**
 * Inside this activity, viewModel() defaults to the same activity-scoped instance that the
 * activity's viewModels() delegate holds.
 */
@Composable
private fun PhotoManagementRoute(
    onAddPhotos: () -> Unit,
    onBack: () -> Unit,
    model: PhotoManagementViewModel = viewModel(),
) {
    val uiState by model.photoManagementUiState.collectAsState()

    when (val state = uiState) {
        is PhotoManagementUiState.Grid -> {
            PhotoManagementGridScreen(
                uiState = state,
                onClickPhoto = model::openPagerAtIndex,
                onClickAddPhoto = onAddPhotos,
                onConfirm = onBack,
            )
            // In grid mode, system back acts like confirm, so it also returns the directory
            // result.
            BackHandler { onBack() }
        }
        is PhotoManagementUiState.Pager -> {
            PhotoManagementPagerScreen(
                uiState = state,
                onBackPress = model::closePager,
                onClickDelete = model::deletePhotoByIndex,
            )
            // Back in the pager returns to the grid instead of leaving the screen
            BackHandler { model.closePager() }
        }
    }
}
