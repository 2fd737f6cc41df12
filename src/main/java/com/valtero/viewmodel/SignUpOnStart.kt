/*
 * Emits a loading state for a sign-up request whose response payload type is left open.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

internal suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.signUpOnStart() {
    emit(State.loading())
}
