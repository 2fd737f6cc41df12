/*
 * Stores the offline training schedule the user picked in the shared KYC view model, replacing any
 * earlier choice.
 */
package com.valtero.compose.screens

import com.valtero.model.OfflineScheduleItem
import com.valtero.viewmodel.KYCViewModel

class KYCScheduleSelection(
    private val viewModel: KYCViewModel
) : (OfflineScheduleItem) -> Unit {

    override fun invoke(schedule: OfflineScheduleItem) {
        viewModel.selectedSchedule = schedule
    }
}
