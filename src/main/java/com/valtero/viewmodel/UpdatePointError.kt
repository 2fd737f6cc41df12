/*
 * Emits an error state into a point-update LiveData scope, with the message built from the
 * exception through the context of the given MissionDetailViewModel.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.api.response.PointDetailCompleteResponse
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import com.valtero.utils.extensions.ContextExtension

internal class UpdatePointError(
    private val model: MissionDetailViewModel,
    private val liveData: LiveDataScope<State<BaseResponseMessage<PointDetailCompleteResponse>>>
) {
    suspend operator fun invoke(e:Throwable) {
        liveData.emit(
            State.error(
                ContextExtension.buildErrorMessage(model.context, e), e
            )
        )
    }
}
