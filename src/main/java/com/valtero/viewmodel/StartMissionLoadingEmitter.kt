/*
 * Emits a loading State into the StartMission LiveData scope, whose result type is Boolean.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.State

class StartMissionLoadingEmitter(
    private val scope: LiveDataScope<State<Boolean>>
) {
    suspend fun emitLoading() {
        scope.emit(State.loading())
    }
}
