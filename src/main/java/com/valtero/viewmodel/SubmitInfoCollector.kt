/*
 * Bridges a response flow to LiveData, wrapping every value the flow delivers in a success state
 * before emitting it.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

internal class SubmitInfoCollector(private val scope: LiveDataScope<State<BaseResponseMessage<*>>>) :
    FlowCollector<BaseResponseMessage<*>> {
    override suspend fun emit(value: BaseResponseMessage<*>) {
        scope.emit(State.success(value))
    }
}
