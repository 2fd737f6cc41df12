/*
 * Lets a KYCActivity's apiSubmitVehicleRegistrationBook be passed as a no-argument Unit callback;
 * invoke casts the stored receiver, so a receiver of any other type throws ClassCastException.
 */
package com.valtero.compose.activity

import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to KYCActivity.apiSubmitVehicleRegistrationBook
internal class SubmitVehicleRegistrationBookRef(receiver: Any?) :
    FunctionReferenceImpl(
        0,
        receiver,
        KYCActivity::class.java,
        "apiSubmitVehicleRegistrationBook",
        "apiSubmitVehicleRegistrationBook()V",
        0
    ), Function0<Unit> {
    override fun invoke() = (receiver as KYCActivity).apiSubmitVehicleRegistrationBook()
}
