/*
 * Emits a loading state on the accept-mission LiveData so observers can show progress.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.api.ResponseMessage
import com.valtero.model.State

internal suspend fun LiveDataScope<State<ResponseMessage<*>>>.emitAcceptMissionLoading() {
    emit(State.loading())
}
