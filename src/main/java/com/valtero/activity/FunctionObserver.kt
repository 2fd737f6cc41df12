package com.valtero.activity

import androidx.lifecycle.Observer

/**
 * Adapter kecil untuk memakai function type Kotlin sebagai `Observer` AndroidX.
 *
 * Nilai baru dari [onChanged] langsung didelegasikan ke lambda yang dibungkus.
 *
 * Method [equals] dan [hashCode] mengikuti lambda yang dibungkus, sehingga dua adapter
 * dengan lambda yang sama dianggap observer yang sama.
 */
internal class FunctionObserver<T>(
    private val function: (T) -> Unit,
) : Observer<T> {
    /**
     * Equality follows the wrapped lambda, so a new adapter around it matches one already
     * registered.
     */
    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver<*> && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    /**
     * Called once per emitted value; nullability follows T.
     */
    override fun onChanged(value: T) {
        function(value)
    }
}
