/*
 * Turns a per-item key function into an index-to-key lookup over a list.
 */
package com.valtero.compose.screens

internal class ItemKeyLookup<T>(private val key: (T) -> Any, private val items: List<T>) :
    (Int) -> Any {
    override fun invoke(idx: Int): Any {
        val item = items[idx]
        return key(item)
    }
}
