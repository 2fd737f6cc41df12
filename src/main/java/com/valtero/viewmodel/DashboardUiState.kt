/*
 * Lists every state the dashboard screen can be in, so a `when` over them can be exhaustive
 * without an else branch.
 */
package com.valtero.viewmodel

import com.valtero.model.ResDashboard

sealed class DashboardUiState {
    data object Loading : DashboardUiState()
    data class Error(val errMsg: String) : DashboardUiState()

    data class Success(val data: ResDashboard,
                       val documentStatus: DocumentStatus,
                       val trainingStatus: TrainingStatus) : DashboardUiState()

    data class Rejected(val evidenceRemark: String) : DashboardUiState()

    /**
     * Unlike Success, it carries no TrainingStatus.
     */
    data class Approved(val data: ResDashboard,
                        val documentStatus: DocumentStatus) : DashboardUiState()
}
