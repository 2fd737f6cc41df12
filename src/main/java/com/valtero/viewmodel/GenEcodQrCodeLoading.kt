/*
 * Emits a loading state on the ECOD QR-code LiveData scope so observers can show generation in
 * progress.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResEcodQrCode
import com.valtero.model.State

internal suspend fun LiveDataScope<State<BaseResponseMessage<ResEcodQrCode>>>.emitGenEcodQrCodeLoading() {
    emit(State.loading())
}
