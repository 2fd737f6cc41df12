/*
 * Forwards each invoke to KYCActivity.apiSubmitBank as a no-argument function value.
 */
package com.valtero.compose.activity

private class KycApiSubmitBankRef(
    private val activity: KYCActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.apiSubmitBank()
    }
}
