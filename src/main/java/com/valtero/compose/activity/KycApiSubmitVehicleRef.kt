/*
 * Forwards each invoke to KYCActivity.apiSubmitVehicle as a no-argument function value.
 */
package com.valtero.compose.activity

private class KycApiSubmitVehicleRef(
    private val activity: KYCActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.apiSubmitVehicle()
    }
}
