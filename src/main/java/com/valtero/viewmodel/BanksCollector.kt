/*
 * Collects each bank-list response into KYCViewModel, ending loading and then either storing the
 * items or raising the error state.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage
import kotlinx.coroutines.flow.FlowCollector

internal class BanksCollector(
    private val viewModel: KYCViewModel
) : FlowCollector<BaseResponseMessage<List<String>>> {
    override suspend fun emit(value: BaseResponseMessage<List<String>>) {
        viewModel.loadingUI = false
        if (value.code == 200) {
          // Clearing first makes a repeated fetch replace the list instead of appending to it.
          viewModel._banks.clear()
            viewModel._banks.addAll(value.item)
        } else {
            viewModel.errorUI.value = true
            viewModel.errorMessage = value.desc
        }
    }
}
