/*
 * Maps payment strings to constants; from matches case-insensitively, so "PromptPay" gives
 * PROMPT_PAY, and unknown input gives null.
 */
package com.valtero.utils

enum class PaymentType(val paymentType: String) {
    CASH("cash"),
    PROMPT_PAY("promptpay");

    companion object {
        @JvmStatic
        fun from(paymentType: String): PaymentType? {
            return PaymentType.values().find { value ->
                paymentType.equals(value.paymentType, ignoreCase = true)
            }
        }
    }
}
