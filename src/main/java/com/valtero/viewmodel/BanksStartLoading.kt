/*
 * Raises the loading flag that BanksCollector or banksHandleError later clears.
 */
package com.valtero.viewmodel

internal suspend fun KYCViewModel.banksStartLoading(){
    loadingUI = true
}
