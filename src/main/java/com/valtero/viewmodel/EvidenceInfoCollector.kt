/*
 * Passes each evidence response unchanged to KYCViewModel.updateUIEvidence, together with the
 * callApiGetOfflineSchedule flag fixed at construction, so all loading and error handling happens
 * in that method.
 */
package com.valtero.viewmodel

import com.valtero.model.BaseResponseMessage
import com.valtero.model.Evidence
import kotlinx.coroutines.flow.FlowCollector

internal class EvidenceInfoCollector(
    private val viewModel: KYCViewModel,
    private val callApiGetOfflineSchedule: Boolean
) : FlowCollector<BaseResponseMessage<Evidence>> {
    override suspend fun emit(value: BaseResponseMessage<Evidence>) {
        viewModel.updateUIEvidence(value, callApiGetOfflineSchedule)
    }
}
