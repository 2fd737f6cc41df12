/*
 * Forwards each invoke to KYCActivity.apiSubmitVehiclePlate as a no-argument function value.
 */
package com.valtero.compose.activity

private class KycApiSubmitVehiclePlateRef(
    private val activity: KYCActivity,
) : Function0<Unit> {
    override fun invoke() {
        activity.apiSubmitVehiclePlate()
    }
}
