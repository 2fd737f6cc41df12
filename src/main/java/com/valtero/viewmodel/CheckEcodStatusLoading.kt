/*
 * Marks the ECOD status check as in progress by emitting a loading state to its LiveData scope.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResCheckEcodStatus
import com.valtero.model.State

internal suspend fun LiveDataScope<State<BaseResponseMessage<ResCheckEcodStatus>>>.emitCheckEcodStatusLoading() {
    emit(State.loading())
}
