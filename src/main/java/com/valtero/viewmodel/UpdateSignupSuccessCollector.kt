/*
 * Relays each response message collected from a flow into a LiveData scope as a success state.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import kotlinx.coroutines.flow.FlowCollector

class UpdateSignupSuccessCollector(private val scope: LiveDataScope<State<BaseResponseMessage<*>>>) :
    FlowCollector<BaseResponseMessage<*>> {
    override suspend fun emit(value: BaseResponseMessage<*>) {
        // The emit call suspends until the LiveData holds the wrapped value.
        scope.emit(State.success(value))
    }
}
