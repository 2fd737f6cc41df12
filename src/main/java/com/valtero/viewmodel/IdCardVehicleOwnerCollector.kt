/*
 * Adapts a flow of response messages to LiveData: each value the flow delivers is wrapped in a
 * success state and emitted.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

internal class IdCardVehicleOwnerCollector(private val scope: LiveDataScope<State<BaseResponseMessage<*>>>) :
    FlowCollector<BaseResponseMessage<*>> {
    override suspend fun emit(value: BaseResponseMessage<*>) {
        scope.emit(State.success(value))
    }
}
