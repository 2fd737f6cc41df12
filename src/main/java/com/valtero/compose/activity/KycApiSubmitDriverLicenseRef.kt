/*
 * Forwards each invoke to KYCActivity.apiSubmitDriverLicense as a no-argument function value.
 */
package com.valtero.compose.activity

private class KycApiSubmitDriverLicenseRef(
    private val activity: KYCActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.apiSubmitDriverLicense()
    }
}
