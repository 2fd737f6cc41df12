/*
 * Emits a loading State into the IgnoreMission LiveData scope, whose type accepts any Response.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.api.response.Response
import com.valtero.model.State

class IgnoreMissionLoadingEmitter(
    private val scope: LiveDataScope<State<Response<*>>>
) {
    suspend fun emitLoading() {
        scope.emit(State.loading())
    }
}
