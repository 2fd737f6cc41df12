/*
 * Selection callback that ignores the picked schedule item and does nothing.
 */
package com.valtero.compose.screens

import com.valtero.model.OfflineScheduleItem

object PreviewScheduleItemSelection : (OfflineScheduleItem) -> Unit {
    override fun invoke(item: OfflineScheduleItem) {
        // NO - OP
    }
}
