/*
 * Maps a list index to the key that key computes for that item.
 */
package com.valtero.compose.screens

internal class DeliveryTypeItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
