/*
 * Forwards each invoke to KYCActivity.apiSubmitCriminalRecord as a no-argument function value.
 */
package com.valtero.compose.activity

private class KycApiSubmitCriminalRecordRef(
    private val activity: KYCActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.apiSubmitCriminalRecord()
    }
}
