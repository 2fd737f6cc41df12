/*
 * Handles a thrown failure of the offline-schedule flow by clearing the loading flag, raising the
 * error flag and building the message from the throwable.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage
import com.valtero.model.OfflineScheduleItem
import com.valtero.utils.extensions.ContextExtension

import kotlinx.coroutines.flow.FlowCollector

class OfflineScheduleErrorHandler(private val viewModel: KYCViewModel) {

    suspend operator fun invoke(
        collector: FlowCollector<BaseResponseMessage<List<OfflineScheduleItem>>>,
        throwable: Throwable
    ) {
        viewModel.loadingUI = false
        viewModel.errorUI.value = true
        viewModel.errorMessage = ContextExtension.buildErrorMessage(viewModel.context, throwable)
    }
}
