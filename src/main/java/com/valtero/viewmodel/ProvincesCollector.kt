/*
 * Collects province-name responses into the view model: every emission clears the loading flag,
 * then code 200 appends the names and any other code raises the error flag with the description.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage

import kotlinx.coroutines.flow.FlowCollector

class ProvincesCollector(private val viewModel: KYCViewModel) :
    FlowCollector<BaseResponseMessage<List<String>>> {

    override suspend fun emit(value: BaseResponseMessage<List<String>>) {
        viewModel.loadingUI = false

        when (value.code) {
            200 -> viewModel._provinces.addAll(value.item)

            else -> {
                viewModel.errorUI.value = true
                viewModel.errorMessage = value.desc
            }
        }
    }
}
