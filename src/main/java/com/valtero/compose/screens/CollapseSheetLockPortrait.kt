/*
 * A suspend callback that collapses the bottom sheet and then locks the activity to portrait.
 */
package com.valtero.compose.screens

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.material.BottomSheetScaffoldState
import kotlinx.coroutines.CoroutineScope

internal class CollapseSheetLockPortrait(
    private val bottomSheetScaffoldState: BottomSheetScaffoldState,
    private val activity: Activity?
) : (suspend (CoroutineScope) -> Unit) {
    override suspend fun invoke(scope: CoroutineScope) {
        // collapse() suspends until the sheet settles, so the orientation is locked only
        // afterwards; a null activity keeps its orientation.
        bottomSheetScaffoldState.bottomSheetState.collapse()
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
