/*
 * Base for driver info list items, whose type tells the kinds apart.
 */
package com.valtero.model

abstract class DriverInfoBaseItem {
    abstract val type: Int
}
