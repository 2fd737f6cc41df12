/*
 * Turns a throwable into an error state: a readable message is built from the view model's
 * context, then emitted with the throwable.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.ContextExtension

internal suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitIdCardVehicleOwnerError(model: KYCViewModel, e: Throwable) {
    val errorMessage = ContextExtension.buildErrorMessage(model.context, e)
    emit(State.error(errorMessage, e))
}
