/*
 * Converts a failed mission-completion call into an error state for its LiveData and passes the
 * original throwable along with the message.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.api.ResponseMessage
import com.valtero.model.ResCompleteMission
import com.valtero.model.State
import com.valtero.utils.extensions.ContextExtension

internal suspend fun LiveDataScope<State<ResponseMessage<ResCompleteMission>>>.emitCompletedMissionError(
    model: MissionDetailViewModel,
    e: Throwable
) {
    // The message is built from the throwable with the view model's context.
    val errorMessage = ContextExtension.buildErrorMessage(model.context, e)

    emit(State.error(errorMessage, e))
}
