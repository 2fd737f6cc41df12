/*
 * Ends loading and shows an error built from the throwable when the car-model fetch fails.
 */
package com.valtero.viewmodel

import com.valtero.utils.extensions.buildErrorMessage

internal suspend fun KYCViewModel.carModelsHandleError(e: Throwable) {
    loadingUI = false
    errorUI.value = true
    errorMessage = context.buildErrorMessage(e)
}
