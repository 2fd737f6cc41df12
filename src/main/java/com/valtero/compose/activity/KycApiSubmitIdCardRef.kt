/*
 * Forwards each invoke to KYCActivity.apiSubmitIdCard as a no-argument function value.
 */
package com.valtero.compose.activity

private class KycApiSubmitIdCardRef(
    private val activity: KYCActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.apiSubmitIdCard()
    }
}
