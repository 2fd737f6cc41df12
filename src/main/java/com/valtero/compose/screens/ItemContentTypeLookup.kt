/*
 * Turns a per-item content-type function into an index-based lookup over the given list.
 */
package com.valtero.compose.screens

internal class ItemContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(idx: Int): Any? {
        val item = items[idx]
        return contentType(item)
    }
}
