/*
 * Converts a Throwable from the IgnoreMission call into an error State on the LiveData scope, with
 * a message from buildErrorMessage and the Throwable itself.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.api.response.Response
import com.valtero.model.State
import com.valtero.utils.extensions.buildErrorMessage

class IgnoreMissionErrorHandler(
    private val model: MissionDetailViewModel,
    private val scope: LiveDataScope<State<Response<*>>>
) {
    suspend fun handle(e: Throwable) {
        scope.emit(State.error(model.context.buildErrorMessage(e), e))
    }
}
