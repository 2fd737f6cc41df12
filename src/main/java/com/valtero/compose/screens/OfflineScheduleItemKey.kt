/*
 * Keys an offline schedule item by its id; lazy-list keys must be unique.
 */
package com.valtero.compose.screens

import com.valtero.model.OfflineScheduleItem

object OfflineScheduleItemKey : (OfflineScheduleItem) -> Any {
    override fun invoke(item: OfflineScheduleItem): Any {
        return item.id
    }
}
