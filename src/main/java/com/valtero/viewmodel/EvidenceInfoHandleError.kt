/*
 * On a failed evidence fetch, ends loading, shows the throwable's message and resets
 * currentScreenIndex to 0.
 */
package com.valtero.viewmodel

import com.valtero.utils.extensions.buildErrorMessage

internal suspend fun KYCViewModel.evidenceInfoHandleError(e: Throwable) {
    loadingUI = false
    errorUI.value = true
    errorMessage = context.buildErrorMessage(e)
    currentScreenIndex = 0
}
