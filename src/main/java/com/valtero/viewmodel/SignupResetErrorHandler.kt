/*
 * Handles a thrown failure of the signup-reset flow by clearing the loading flag, raising the
 * error flag and building the message from the throwable and the view model's context.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage
import com.valtero.utils.extensions.ContextExtension

import kotlinx.coroutines.flow.FlowCollector

class SignupResetErrorHandler(private val viewModel: KYCViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<BaseResponseMessage<*>>,
        throwable: Throwable
    ) {
        viewModel.loadingUI = false
        viewModel.errorUI.value = true
        viewModel.errorMessage = ContextExtension.buildErrorMessage(viewModel.context, throwable)
    }
}
