/*
 * Renders one offline schedule card for a lazy-list index. The card is padded 16dp horizontally
 * and is marked selected when its id matches the selected item's id.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtero.model.OfflineScheduleItem

class TrainingCardItemContent(
    private val items: List<OfflineScheduleItem>,
    private val selectedScheduleItem: OfflineScheduleItem?,
    private val onSelectedScheduleItem: (OfflineScheduleItem) -> Unit
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must be within items, or this throws.
        val item = items[index]
        TrainingCardItem(
            item,
            onSelectedScheduleItem,
            Modifier.padding(horizontal = 16.dp),
            selectedScheduleItem?.id == item.id
        )
    }
}
