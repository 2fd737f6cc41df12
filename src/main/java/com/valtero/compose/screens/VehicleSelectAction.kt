/*
 * Click action that passes the bound item's id to the selection callback when invoked.
 */
package com.valtero.compose.screens

import com.valtero.model.VehicleItem

internal class VehicleSelectAction(
    private val onVehicleSelected: (vehicleId: String) -> Unit,
    private val item: VehicleItem
) : () -> Unit {

    override fun invoke() {
        onVehicleSelected(item.id)
    }
}
