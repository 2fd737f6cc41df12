/*
 * Collects each car-model response into KYCViewModel, ending loading and then either storing the
 * items or raising the error state.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage
import kotlinx.coroutines.flow.FlowCollector

internal class CarModelsCollector(
    private val viewModel: KYCViewModel
) : FlowCollector<BaseResponseMessage<List<String>>> {
    override suspend fun emit(value: BaseResponseMessage<List<String>>) {
        viewModel.loadingUI = false
        if (value.code == 200) {
            // Nothing is cleared first, so each 200 response adds its items after any already
            // held.
            viewModel._carModels.addAll(value.item)
        } else {
            viewModel.errorUI.value = true
            viewModel.errorMessage = value.desc
        }
    }
}
