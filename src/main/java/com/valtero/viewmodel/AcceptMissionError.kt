/*
 * Reports a failed mission-accept call by logging the throwable and emitting an error state that
 * carries a message and the throwable.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.R
import com.valtero.api.ResponseMessage
import com.valtero.model.State

import timber.log.Timber

internal suspend fun LiveDataScope<State<ResponseMessage<*>>>.emitAcceptMissionError(
    model: MissionDetailViewModel,
    e: Throwable
) {
    Timber.e(e)

    // Always uses the fixed error string, whatever the throwable was.
    val errorMessage: String = model.context.getString(R.string.error)
    this.emit(State.error(errorMessage, e))
}
