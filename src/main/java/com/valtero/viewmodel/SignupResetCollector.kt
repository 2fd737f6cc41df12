/*
 * Collects a signup-reset response: every emission stops loading; code 200 resets the view model
 * to its first screen with new evidence, and any other code shows the response description as an
 * error.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage
import com.valtero.utils.EvidenceStatus

import kotlinx.coroutines.flow.FlowCollector

class SignupResetCollector(
    private val viewModel: KYCViewModel,
    private val onResetSuccess: (() -> Unit)?
) : FlowCollector<BaseResponseMessage<*>> {

    override suspend fun emit(value: BaseResponseMessage<*>) {
        viewModel.loadingUI = false

        when (value.code) {
            200 -> {
                viewModel.currentScreenIndex = 0
                viewModel.showReset = false
                viewModel.evidenceStatus = EvidenceStatus.NEW
                // Runs only after the state reset above, and is skipped when null.
                onResetSuccess?.invoke()
            }
            else -> {
                viewModel.errorUI.value = true
                viewModel.errorMessage = value.desc
            }
        }
    }
}
