/*
 * Sets loadingUI, the same flag that each of the other loading steps here raises.
 */
package com.valtero.viewmodel

internal suspend fun KYCViewModel.offlineScheduleStartLoading(){
    loadingUI = true
}
