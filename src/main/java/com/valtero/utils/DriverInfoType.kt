/*
 * Marks a driver info item as either a header or a detail entry.
 */
package com.valtero.utils

enum class DriverInfoType {
    HEADER,
    DETAIL,
}
