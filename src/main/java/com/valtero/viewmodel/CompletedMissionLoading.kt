/*
 * Signals that mission completion is in progress by emitting a loading state on its LiveData
 * scope.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.api.ResponseMessage
import com.valtero.model.ResCompleteMission
import com.valtero.model.State

internal suspend fun LiveDataScope<State<ResponseMessage<ResCompleteMission>>>.emitCompletedMissionLoading() {
    emit(State.loading())
}
