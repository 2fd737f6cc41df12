/*
 * Emits a loading state into the bank submission's LiveData scope when its flow starts, and writes
 * no view model fields.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

class SubmitBankLoadingEmitter(
    private val scope: LiveDataScope<State<BaseResponseMessage<*>>>
) {
    suspend operator fun invoke(collector: FlowCollector<BaseResponseMessage<*>>) {
        scope.emit(State.loading())
    }
}
