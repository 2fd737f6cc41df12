/*
 * Passes every response message collected from a flow to a LiveData scope as a success state.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import kotlinx.coroutines.flow.FlowCollector

class VerifyPhoneSuccessCollector(private val scope: LiveDataScope<State<BaseResponseMessage<*>>>) :
    FlowCollector<BaseResponseMessage<*>> {
    override suspend fun emit(value: BaseResponseMessage<*>) {
        // Suspends until the LiveData has taken the wrapped message.
        scope.emit(State.success(value))
    }
}
