/*
 * Emits an error State for the MissionDetailV2 request, with a message built by buildErrorMessage
 * from the view model's context.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.MissionDetail
import com.valtero.model.State
import com.valtero.utils.extensions.buildErrorMessage

class MissionDetailV2ErrorHandler(
    private val model: MissionDetailViewModel,
    private val scope: LiveDataScope<State<BaseResponseMessage<MissionDetail>>>
) {
    /**
     * The Throwable is passed too, so observers get both the text and the cause.
     */
    suspend fun handle(e: Throwable) {
        scope.emit(State.error(model.context.buildErrorMessage(e), e))
    }
}
