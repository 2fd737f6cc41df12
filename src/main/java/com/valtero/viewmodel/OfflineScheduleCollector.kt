/*
 * Collects offline-schedule responses into the view model: every emission clears the loading flag,
 * then the response either adds its items or raises the error flag.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage
import com.valtero.model.OfflineScheduleItem

import kotlinx.coroutines.flow.FlowCollector

class OfflineScheduleCollector(private val viewModel: KYCViewModel) :
    FlowCollector<BaseResponseMessage<List<OfflineScheduleItem>>> {

    override suspend fun emit(value: BaseResponseMessage<List<OfflineScheduleItem>>) {
        viewModel.loadingUI = false

        when (value.code) {
            // Only code 200 counts as success, and the items are appended to any already held
            // rather than replacing them.
            200 -> viewModel._offlineSchedule.addAll(value.item)
            else -> {
                viewModel.errorUI.value = true
                viewModel.errorMessage = value.desc
            }
        }
    }
}
