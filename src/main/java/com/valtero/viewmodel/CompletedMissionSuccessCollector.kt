/*
 * Acts as the Flow collector for mission-completion responses: each value it receives is wrapped
 * in a success state and pushed through the stored LiveData scope to observers.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.api.ResponseMessage
import com.valtero.model.ResCompleteMission
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

internal class CompletedMissionSuccessCollector(
    private val scope: LiveDataScope<State<ResponseMessage<ResCompleteMission>>>
) : FlowCollector<ResponseMessage<ResCompleteMission>> {
    override suspend fun emit(value: ResponseMessage<ResCompleteMission>) {
        scope.emit(State.Success(value))
    }

}
