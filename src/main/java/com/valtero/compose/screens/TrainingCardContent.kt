/*
 * Renders the schedule item at a lazy-list index as a training card with horizontal padding,
 * marking it selected when its id equals the selected item's id, and passes clicks to the given
 * callback.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valtero.model.OfflineScheduleItem

class TrainingCardContent(
    private val items: List<OfflineScheduleItem>,
    private val selectedScheduleItem: OfflineScheduleItem?,
    private val onSelectedScheduleItem: (OfflineScheduleItem) -> Unit
) {
    
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        val item = items[index]
        val modifier = Modifier.padding(horizontal = 16.dp)
        // Compared by id, not by instance, and a null selection gives null on the left side.
        val isSelected = selectedScheduleItem?.id == item.id
        TrainingCardItem(
            item = item,
            onClick = onSelectedScheduleItem,
            modifier = modifier,
            isSelected = isSelected
        )
    }
}
