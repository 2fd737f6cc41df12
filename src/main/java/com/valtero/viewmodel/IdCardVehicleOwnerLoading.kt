/*
 * Pushes one loading state into the same LiveData scope that carries success and error states.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

internal suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitIdCardVehicleOwnerLoading() {
    emit(State.loading())
}
