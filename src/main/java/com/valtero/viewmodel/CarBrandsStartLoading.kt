/*
 * Raises the loading flag that CarBrandsCollector or carBrandsHandleError later clears.
 */
package com.valtero.viewmodel

internal suspend fun KYCViewModel.carBrandsStartLoading(){
    loadingUI = true
}
