/*
 * Turns a thrown failure of the bank submission flow into an error state emitted to a LiveData
 * scope; the view model is used only for its context.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.ContextExtension

import kotlinx.coroutines.flow.FlowCollector

class SubmitBankErrorEmitter(
    private val viewModel: KYCViewModel,
    private val scope: LiveDataScope<State<BaseResponseMessage<*>>>
) {
    suspend operator fun invoke(
        collector: FlowCollector<BaseResponseMessage<*>>,
        throwable: Throwable
    ) {
        // Both the built message and the original throwable go into the error state.
        scope.emit(
            State.error(
                ContextExtension.buildErrorMessage(viewModel.context, throwable),
                throwable
            )
        )
    }
}
