package com.valtero.model

/**
 * item is nullable, so callers must handle a response without a payload.
 */
data class BaseResponseMessage<out T : Any> constructor(
        val code: Int,
        val desc: String,
        val item: @UnsafeVariance T?
)
