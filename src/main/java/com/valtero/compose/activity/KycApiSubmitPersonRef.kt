/*
 * Forwards each invoke to KYCActivity.apiSubmitPerson as a no-argument function value.
 */
package com.valtero.compose.activity

private class KycApiSubmitPersonRef(
    private val activity: KYCActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.apiSubmitPerson()
    }
}
