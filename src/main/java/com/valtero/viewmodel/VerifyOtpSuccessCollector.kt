/*
 * Collects response messages from a flow and republishes each to a LiveData scope as success.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import kotlinx.coroutines.flow.FlowCollector

class VerifyOtpSuccessCollector(private val scope: LiveDataScope<State<BaseResponseMessage<*>>>) :
    FlowCollector<BaseResponseMessage<*>> {
    override suspend fun emit(value: BaseResponseMessage<*>) {
        // Each value is wrapped unchanged; the call suspends until it is set.
        scope.emit(State.success(value))
    }
}
