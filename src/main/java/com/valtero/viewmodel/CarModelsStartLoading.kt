/*
 * Raises the loading flag that CarModelsCollector or carModelsHandleError later clears.
 */
package com.valtero.viewmodel

internal suspend fun KYCViewModel.carModelsStartLoading(){
    loadingUI = true
}
