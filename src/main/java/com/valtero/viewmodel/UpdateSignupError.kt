/*
 * Pushes an error state, carrying the throwable, into a LiveData scope.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.ContextExtension

suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitUpdateSignupError(
    model: SignUpViewModel,
    e: Throwable
) {
    // The message text is built from the view model's context and the same throwable.
    emit(State.error(ContextExtension.buildErrorMessage(model.context, e), e))
}
