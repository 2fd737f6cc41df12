/*
 * Forwards each invoke to KYCActivity.apiSubmitIdCardVehicleOwner as a no-argument function value.
 */
package com.valtero.compose.activity

private class KycApiSubmitIdCardVehicleOwnerRef(
    private val activity: KYCActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.apiSubmitIdCardVehicleOwner()
    }
}
