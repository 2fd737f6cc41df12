/*
 * Emits a loading state into the criminal-record submission's LiveData scope when its flow starts,
 * without holding or touching the view model.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

class SubmitCriminalRecordLoadingEmitter(
    private val scope: LiveDataScope<State<BaseResponseMessage<*>>>
) {
    suspend operator fun invoke(collector: FlowCollector<BaseResponseMessage<*>>) {
        scope.emit(State.loading())
    }
}
