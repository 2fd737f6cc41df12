/*
 * Sends a loading state into a LiveData scope, suspending until it is set.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitVerifyPhoneLoading() {
    emit(State.loading())
}
