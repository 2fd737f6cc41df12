/*
 * Maps the integer status codes 0 to 4 to named states, and getByValue returns null for any other
 * code.
 */
package com.valtero.utils

enum class EcodStatus(val status : Int) {
    CANCEL(0)
    , NEW (1)
    , GEN_QR_CODE_AND_WAITING(2)
    , SUCCESS(3)
    , FAILED(4)
    ;

    companion object {
        fun getByValue(value: Int): EcodStatus? = entries.find { it.status == value }
    }

}
