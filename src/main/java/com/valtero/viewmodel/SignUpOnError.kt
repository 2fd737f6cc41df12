/*
 * Emits an error state for a failed sign-up request of any response type, with a message built
 * from the throwable.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.buildErrorMessage

internal suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.signUpOnError(
    model: SignUpViewModel,
    e: Throwable
) {
    emit(State.error(model.context.buildErrorMessage(e), e))
}
