/*
 * Emits a loading State into the vehicle-submit LiveData, suspending until the value is set.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitVehicleSubmitLoading() {
    emit(State.loading())
}
