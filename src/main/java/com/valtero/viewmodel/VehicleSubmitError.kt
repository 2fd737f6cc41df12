/*
 * Emits an error State for vehicle submission, pairing a message built from the view model's
 * context with the original throwable.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.ContextExtension

suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitVehicleSubmitError(
    model: KYCViewModel,
    e: Throwable
) {
    emit(State.error(ContextExtension.buildErrorMessage(model.context, e), e))
}
