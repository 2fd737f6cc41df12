/*
 * Sets the sign-up form state to Loading as the sign-up initial request flow starts.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResSignUpInitial

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun SignUpViewModel.apiGetSignUpInitialOnStart(collector: FlowCollector<BaseResponseMessage<ResSignUpInitial>>) {
    _signUpUiState.value = SignUpFormUiState.Loading
}
