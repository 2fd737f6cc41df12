/*
 * Wraps one ContentDialog call whose arguments are positional, so each value's meaning depends on
 * the parameter order of the matching overload.
 */
package com.valtero.compose.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.valtero.R

val confirmNumberDialog: @Composable () -> Unit = {
    ContentDialog(
        87,
        2,
        stringResource(R.string.title_search_job_confirm_number),
        true,
        {}
    )
}
