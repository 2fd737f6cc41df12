/*
 * Collects a response flow into LiveData: every value delivered to this collector is wrapped as a
 * success state and emitted.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

internal class SubmitOfflineOtherCollector(private val scope: LiveDataScope<State<BaseResponseMessage<*>>>) :
    FlowCollector<BaseResponseMessage<*>> {
    override suspend fun emit(value: BaseResponseMessage<*>) {
        scope.emit(State.success(value))
    }
}
