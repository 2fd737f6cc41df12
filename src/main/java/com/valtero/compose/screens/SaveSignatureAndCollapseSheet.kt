/*
 * A suspend callback that stores the signature image path on the view model, collapses the bottom
 * sheet and restores portrait orientation.
 */
package com.valtero.compose.screens

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.material.BottomSheetScaffoldState
import com.valtero.viewmodel.KYCViewModel
import kotlinx.coroutines.CoroutineScope

internal class SaveSignatureAndCollapseSheet(
    private val viewModel: KYCViewModel,
    private val imagePath: String,
    private val bottomSheetScaffoldState: BottomSheetScaffoldState,
    private val activity: Activity?
) : (suspend (CoroutineScope) -> Unit) {
    override suspend fun invoke(scope: CoroutineScope) {
        // The path is saved before the collapse suspends, so the view model keeps it even if the
        // coroutine is cancelled during the animation.
        viewModel.signatureImgPath = imagePath
        bottomSheetScaffoldState.bottomSheetState.collapse()
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
