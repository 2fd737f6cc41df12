package com.valtero.compose.activity

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.valtero.compose.screens.PhotoManagementGridScreen
import com.valtero.compose.screens.PhotoManagementPagerScreen
import com.valtero.viewmodel.PhotoManagementUiState
import com.valtero.viewmodel.PhotoManagementViewModel

@Composable
private fun PhotoManagementRoute(
    onAddPhotos: () -> Unit,
    onBack: () -> Unit,
    model: PhotoManagementViewModel = viewModel(),
) {
    val uiState by model.photoManagementUiState.collectAsState()

    // Copying the delegated state into a local val lets the branches smart-cast it to Grid or
    // Pager.
    when (val state = uiState) {
        is PhotoManagementUiState.Grid -> {
            PhotoManagementGridScreen(
                state = state,
                onPhotoClick = model::openPagerAtIndex,
                onAddPhotos = onAddPhotos,
                onClose = onBack,
            )
            // This handler exists only while the grid is shown, so back from the grid leaves the
            // screen.
            BackHandler { onBack() }
        }
        is PhotoManagementUiState.Pager -> {
            PhotoManagementPagerScreen(
                state = state,
                onClose = model::closePager,
                onDeletePhoto = model::deletePhotoByIndex,
            )
            // Back in the pager returns to the grid instead of leaving the screen
            BackHandler { model.closePager() }
        }
    }
}
