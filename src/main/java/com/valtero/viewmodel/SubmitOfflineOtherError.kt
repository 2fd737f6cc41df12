/*
 * Emits an error state for a throwable, with a message built from the view model's context and the
 * throwable attached.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.ContextExtension

internal suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitSubmitOfflineOtherError(model: KYCViewModel, e: Throwable) {
    val errorMessage = ContextExtension.buildErrorMessage(model.context, e)
    emit(State.error(errorMessage, e))
}
