package com.valtero.compose.screens

// Default per-item value for a lazy list: every item maps to null.
object NullItemKey : (Any?) -> Any? {
    /**
     * A single shared instance; the item argument is never read.
     */
    override fun invoke(item: Any?) = null
}
