/*
 * Forwards each response message from a flow into the LiveData scope, wrapping it in a success
 * state as it arrives.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

internal class SubmitOfflineInfoCollector(private val scope: LiveDataScope<State<BaseResponseMessage<*>>>) :
    FlowCollector<BaseResponseMessage<*>> {
    override suspend fun emit(value: BaseResponseMessage<*>) {
        scope.emit(State.success(value))
    }
}
