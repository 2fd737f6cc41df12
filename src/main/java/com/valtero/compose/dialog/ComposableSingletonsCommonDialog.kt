/*
 * Holds two composable lambdas that render a ContentDialog with the same string resource as its
 * message; one also passes a title and cancel text, the other only a confirm text.
 */
package com.valtero.compose.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.valtero.R

val commonDialogWithTitle: @Composable () -> Unit = {
    ContentDialog(
        title = "Test Title",
        message = stringResource(R.string.valtero_community_desc),
        confirmText = "OK3",
        cancelText = "Cancel2"
    )
}

val commonDialogWithoutTitle: @Composable () -> Unit = {
    ContentDialog(
        message = stringResource(R.string.valtero_community_desc),
        confirmText = "OK1"
    )
}
