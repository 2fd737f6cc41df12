/*
 * Immutable pair of a ref3 string and a description; data class equality compares both.
 */
package com.valtero.eventbus

data class SCBSuccess(val ref3: String, val desc: String)
