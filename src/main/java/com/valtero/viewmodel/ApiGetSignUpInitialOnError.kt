/*
 * Turns a failed sign-up initial request into an Error sign-up state, with the message built from
 * the throwable through the view model's context.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResSignUpInitial
import com.valtero.utils.extensions.buildErrorMessage

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun SignUpViewModel.apiGetSignUpInitialOnError(collector: FlowCollector<BaseResponseMessage<ResSignUpInitial>>, e: Throwable) {
    val errorMessage = context.buildErrorMessage(e)
    _signUpUiState.value = SignUpFormUiState.Error(errorMessage)
}
