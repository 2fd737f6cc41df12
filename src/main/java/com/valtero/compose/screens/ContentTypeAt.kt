/*
 * Turns a per-item content-type function into a lookup by list position.
 */
package com.valtero.compose.screens

class ContentTypeAt<T : Any>(
    private val contentType: (T) -> Any?,
    private val items: List<T>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(items[index])
}
