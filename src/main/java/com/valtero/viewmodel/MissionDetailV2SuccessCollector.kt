/*
 * Acts as the FlowCollector for MissionDetailV2 responses and republishes each one unchanged as
 * State.Success on the LiveData scope.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.MissionDetail
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

class MissionDetailV2SuccessCollector(
    private val scope: LiveDataScope<State<BaseResponseMessage<MissionDetail>>>
) : FlowCollector<BaseResponseMessage<MissionDetail>> {
    /**
     * Runs once for each collected value, in the order they are collected.
     */
    override suspend fun emit(value: BaseResponseMessage<MissionDetail>) {
        scope.emit(State.Success(value))
    }
}
