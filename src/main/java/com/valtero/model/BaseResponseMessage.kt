package com.valtero.model

/**
 * item is typed T as callers read it; Gson leaves it null when the response has no payload.
 */
data class BaseResponseMessage<out T> constructor(
        val code: Int,
        val desc: String,
        val item: T
)
