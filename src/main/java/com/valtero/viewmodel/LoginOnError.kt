/*
 * Emits an error state for a failed login, holding the message built from the throwable and the
 * throwable itself.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.State
import com.valtero.model.User
import com.valtero.utils.extensions.buildErrorMessage

internal suspend fun LiveDataScope<State<User>>.loginOnError(model: SignUpViewModel, e: Throwable) {
    emit(State.error(model.context.buildErrorMessage(e), e))
}
