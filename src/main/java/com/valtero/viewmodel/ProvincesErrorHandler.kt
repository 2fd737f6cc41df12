/*
 * Handles a thrown failure of the provinces flow by ending loading and raising the error flag; the
 * message is always the fixed error string resource, whatever the throwable.
 */
package com.valtero.viewmodel

import com.valtero.R
import com.valtero.model.BaseResponseMessage

import kotlinx.coroutines.flow.FlowCollector

class ProvincesErrorHandler(private val viewModel: KYCViewModel) {
    suspend operator fun invoke(
        collector: FlowCollector<BaseResponseMessage<List<String>>>,
        throwable: Throwable
    ) {
        viewModel.loadingUI = false
        viewModel.errorUI.value = true
        viewModel.errorMessage = viewModel.context.getString(R.string.error)
    }
}
