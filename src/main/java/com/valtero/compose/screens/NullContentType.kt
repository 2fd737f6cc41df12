/*
 * Content-type function that returns null for any item.
 */
package com.valtero.compose.screens

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(data: Any?): Nothing? {
        return null
    }
}
