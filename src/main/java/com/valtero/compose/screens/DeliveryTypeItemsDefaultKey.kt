/*
 * Key function that returns null for any item it is given.
 */
package com.valtero.compose.screens

internal object DeliveryTypeItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
