/*
 * Sends an error state that keeps the throwable into a LiveData scope.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.ContextExtension

suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitVerifyPhoneError(
    model: SignUpViewModel,
    e: Throwable
) {
    // Message text is derived from the view model's context and the throwable.
    emit(State.error(ContextExtension.buildErrorMessage(model.context, e), e))
}
