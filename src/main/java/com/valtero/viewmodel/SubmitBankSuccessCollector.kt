/*
 * Wraps every bank submission response in a success state for the LiveData scope without checking
 * its code, so a non-200 reply still arrives as success.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

class SubmitBankSuccessCollector(
    private val scope: LiveDataScope<State<BaseResponseMessage<*>>>
) : FlowCollector<BaseResponseMessage<*>> {

    override suspend fun emit(value: BaseResponseMessage<*>) {
        scope.emit(State.success(value))
    }
}
