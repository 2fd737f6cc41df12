/*
 * Sets the view model's loading flag when the signup-reset flow starts; the reset collector and
 * error handler clear it.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage

import kotlinx.coroutines.flow.FlowCollector

class SignupResetLoadingStarter(private val viewModel: KYCViewModel) {
    suspend operator fun invoke(collector: FlowCollector<BaseResponseMessage<*>>) {
        viewModel.loadingUI = true
    }
}
