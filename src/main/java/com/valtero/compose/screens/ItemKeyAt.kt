/*
 * Turns a per-item key function into a lookup by list position.
 */
package com.valtero.compose.screens

class ItemKeyAt<T : Any>(
    private val key: (T) -> Any,
    private val items: List<T>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key.invoke(items[index])
}
