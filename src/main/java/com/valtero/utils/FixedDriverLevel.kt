/*
 * from returns the constant with the exact name, or null otherwise.
 */
package com.valtero.utils

enum class FixedDriverLevel {
    FIXED,
    FIXED_IN_REMARK,
    BYPASS;

    companion object {
        fun from(level: String?) =
            entries.find { value -> value.name == level }
    }
}
