/*
 * Maps a list index to the content type that contentType gives its item.
 */
package com.valtero.compose.screens

internal class DeliveryTypeItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }

}
