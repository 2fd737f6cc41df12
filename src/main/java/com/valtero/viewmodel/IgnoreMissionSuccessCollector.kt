/*
 * Passes each Response collected from the IgnoreMission flow into the LiveData scope as
 * State.Success, without looking at its contents.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.api.response.Response
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

class IgnoreMissionSuccessCollector(
    private val scope: LiveDataScope<State<Response<*>>>
) : FlowCollector<Response<*>> {
    override suspend fun emit(value: Response<*>) {
        scope.emit(State.Success(value))
    }
}
