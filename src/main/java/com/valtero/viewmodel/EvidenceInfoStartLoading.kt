/*
 * Raises the loading flag that evidenceInfoHandleError clears if the fetch fails.
 */
package com.valtero.viewmodel

internal suspend fun KYCViewModel.evidenceInfoStartLoading(){
    loadingUI = true
}
