/*
 * Wraps the given response message in a success state and emits it to registration book LiveData
 * observers.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitVehicleRegistrationBookSuccess(message: BaseResponseMessage<*>) {
    emit(State.success(message))
}
