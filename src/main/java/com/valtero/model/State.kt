/*
 * Represents an operation's outcome as Loading, Success with data, or Error with a message and
 * cause; because Loading and Error are State<Nothing>, covariant out T lets them stand in for any
 * State<T>.
 */
package com.valtero.model

import retrofit2.HttpException

sealed class State<out T> {
    companion object {
        fun <T> success(data: T): State<T> = Success(data)

        fun error(message: String, error: Throwable?): State<Nothing> {
            // HTTP failures carry their status code in the message
            val msg: String = if (error is HttpException) {
                "$message (H${error.code()})"
            } else {
                message
            }
            return Error(msg, error)
        }

        fun loading(): State<Nothing> = Loading

        fun failed(message: String): State<Nothing> = Error(message, null)
    }

    data object Loading : State<Nothing>() {
        override fun toString(): String = "Loading"

        operator fun invoke(): State<Nothing> = this
    }

    data class Success<out T>(val data: T) : State<T>()

    data class Error(val message: String?, val error: Throwable?) : State<Nothing>() {
        constructor(error: Throwable) : this(error.message, error)
    }

}
