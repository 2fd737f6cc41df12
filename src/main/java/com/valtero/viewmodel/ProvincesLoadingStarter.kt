/*
 * Sets the view model's loading flag when the provinces flow starts; the provinces collector and
 * error handler clear it.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage

import kotlinx.coroutines.flow.FlowCollector

class ProvincesLoadingStarter(private val viewModel: KYCViewModel) {
    suspend operator fun invoke(collector: FlowCollector<BaseResponseMessage<List<String>>>) {
        viewModel.loadingUI = true
    }
}
