/*
 * Emits an error state holding the throwable into a LiveData scope.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.ContextExtension

suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitVerifyOtpError(
    model: SignUpViewModel,
    e: Throwable
) {
    // The view model's context is used to turn the throwable into message text.
    emit(State.error(ContextExtension.buildErrorMessage(model.context, e), e))
}
