/*
 * Emits a single loading state into the LiveData scope shared with success and error states.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

internal suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitSubmitInfoLoading() {
    emit(State.loading())
}
