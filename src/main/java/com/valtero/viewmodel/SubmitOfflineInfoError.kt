/*
 * Converts a throwable into an error state whose message comes from the view model's context,
 * keeping the throwable alongside it.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.ContextExtension

internal suspend fun LiveDataScope<State<BaseResponseMessage<*>>>.emitSubmitOfflineInfoError(model: KYCViewModel, e: Throwable) {
    val errorMessage = ContextExtension.buildErrorMessage(model.context, e)
    emit(State.error(errorMessage, e))
}
