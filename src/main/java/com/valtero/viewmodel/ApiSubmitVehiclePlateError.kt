/*
 * Emits an error state to LiveData observers when a vehicle plate submission fails.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.buildErrorMessage

suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitVehiclePlateError(model: KYCViewModel, e: Throwable) {
    val message = model.context.buildErrorMessage(e)
    // The throwable travels with the built message so observers can inspect the cause.
    emit(State.error(message, e))
}
