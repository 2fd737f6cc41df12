/*
 * Renders one lazy-list row by looking up the id at the given index among the delivery types and
 * showing a chip whose click forwards to the removal callback.
 */
package com.valtero.compose.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.valtero.compose.components.Chips
import com.valtero.model.DeliveryType
import kotlinx.collections.immutable.ImmutableList

internal class DeliveryTypeChipItemContent(
    private val items: List<String>,
    private val deliveryTypes: ImmutableList<DeliveryType>,
    private val onDeliveryTypeRemoved: (String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // An id with no matching delivery type yields null, and the row then draws nothing.
        val deliveryType = deliveryTypes.find { it.id == item }
        deliveryType?.let {
            Chips(
                text = deliveryType.desc.orEmpty(),
                onClick = remember(onDeliveryTypeRemoved) {
                    DeliveryTypeRemovedHandler(onDeliveryTypeRemoved)
                }
            )
        }
    }
}
