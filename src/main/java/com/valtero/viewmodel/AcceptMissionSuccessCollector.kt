/*
 * Bridges a Flow of accept-mission responses to LiveData by wrapping each collected response in a
 * success state and emitting it through the held scope.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.api.ResponseMessage
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

internal class AcceptMissionSuccessCollector(
    private val scope: LiveDataScope<State<ResponseMessage<*>>>
) : FlowCollector<ResponseMessage<*>> {
    override suspend fun emit(value: ResponseMessage<*>) {
        scope.emit(State.Success(value))
    }

}
