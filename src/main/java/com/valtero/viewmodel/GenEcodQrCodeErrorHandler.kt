/*
 * Turns a Throwable from the GenEcodQrCode flow into an error State and emits it on the LiveData
 * scope.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResEcodQrCode
import com.valtero.model.State
import com.valtero.utils.extensions.buildErrorMessage

class GenEcodQrCodeErrorHandler(
    private val model: MissionDetailViewModel,
    private val scope: LiveDataScope<State<BaseResponseMessage<ResEcodQrCode>>>
) {
    suspend fun handle(e: Throwable) {
        // The message comes from buildErrorMessage on the view model's context, and the Throwable
        // itself is passed along too.
        scope.emit(State.error(model.context.buildErrorMessage(e), e))
    }
}
