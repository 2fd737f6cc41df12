/*
 * Emits a success State for the referenced-person submission that wraps the response message
 * passed in unchanged.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitRefPersonSubmitSuccess(message: BaseResponseMessage<*>) {
    emit(State.success(message))
}
