/*
 * Reports a StartMission failure as an error State on a Boolean-typed LiveData scope, with a
 * message from buildErrorMessage and the Throwable.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.State
import com.valtero.utils.extensions.buildErrorMessage

class StartMissionErrorHandler(
    private val model: MissionDetailViewModel,
    private val scope: LiveDataScope<State<Boolean>>
) {
    suspend fun handle(e: Throwable) {
        scope.emit(State.error(model.context.buildErrorMessage(e), e))
    }
}
