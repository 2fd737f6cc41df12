/*
 * Emits a loading state into a point-update LiveData scope; being an operator invoke, an instance
 * is called like a function.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.api.response.PointDetailCompleteResponse
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State

internal class UpdatePointLoading(private val liveData:LiveDataScope<State<BaseResponseMessage<PointDetailCompleteResponse>>>) {
    suspend operator fun invoke() {
        liveData.emit(State.loading())
    }
}
