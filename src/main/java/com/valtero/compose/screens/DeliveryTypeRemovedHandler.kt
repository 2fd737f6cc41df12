/*
 * Wraps the removal callback as a function object, passing each id through unchanged.
 */
package com.valtero.compose.screens

internal class DeliveryTypeRemovedHandler(
    private val onDeliveryTypeRemoved: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(id: String) {
        onDeliveryTypeRemoved(id)
    }
}
