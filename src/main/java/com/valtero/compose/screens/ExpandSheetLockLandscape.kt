/*
 * A suspend callback that expands the bottom sheet and then forces landscape orientation.
 */
package com.valtero.compose.screens

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope

internal class ExpandSheetLockLandscape(
    private val bottomSheetScaffoldState: BottomSheetScaffoldState,
    private val activity: Activity?
) : (suspend (CoroutineScope) -> Unit) {
    override suspend fun invoke(scope: CoroutineScope) {
        // The orientation is set only after expand() returns; a null activity leaves the
        // orientation unchanged.
        bottomSheetScaffoldState.bottomSheetState.expand()
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }
}
