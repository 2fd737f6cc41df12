/*
 * Emits a payload-free loading state into the registration book submission's LiveData stream.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitVehicleRegistrationBookLoading() {
    emit(State.loading())
}
