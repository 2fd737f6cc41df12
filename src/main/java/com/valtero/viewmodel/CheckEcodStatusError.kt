/*
 * Turns a failed ECOD status check into an error state on its LiveData scope, keeping the
 * throwable alongside the message.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResCheckEcodStatus
import com.valtero.model.State
import com.valtero.utils.extensions.ContextExtension

internal suspend fun LiveDataScope<State<BaseResponseMessage<ResCheckEcodStatus>>>.emitCheckEcodStatusError(
    model: MissionDetailViewModel,
    e: Throwable
) {
    // The text comes from a shared helper that uses the view model's context and the throwable.
    val errorMessage = ContextExtension.buildErrorMessage(model.context, e)

    emit(State.error(errorMessage, e))
}
