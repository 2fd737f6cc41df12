/*
 * Forwards each response message collected from a flow into a LiveData scope, wrapped as a success
 * state.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import kotlinx.coroutines.flow.FlowCollector

class SignUpSuccessCollector(private val scope: LiveDataScope<State<BaseResponseMessage<*>>>) :
    FlowCollector<BaseResponseMessage<*>> {
    override suspend fun emit(value: BaseResponseMessage<*>) {
        // LiveDataScope.emit suspends until the wrapped value has been set.
        scope.emit(State.success(value))
    }
}
