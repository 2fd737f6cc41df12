/*
 * Forwards each invoke to KYCActivity.apiSubmitSelfieIdCard as a no-argument function value.
 */
package com.valtero.compose.activity

private class KycApiSubmitSelfieIdCardRef(
    private val activity: KYCActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.apiSubmitSelfieIdCard()
    }
}
