/*
 * Forwards each point-update response a flow yields to the given LiveData scope as State.Success,
 * while UpdatePointLoading and UpdatePointError emit the loading and error states into the same
 * scope type.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.api.response.PointDetailCompleteResponse
import com.valtero.model.BaseResponseMessage
import com.valtero.model.State
import kotlinx.coroutines.flow.FlowCollector

internal class UpdatePointCollector(private val liveData:LiveDataScope<State<BaseResponseMessage<PointDetailCompleteResponse>>>) :
    FlowCollector<BaseResponseMessage<PointDetailCompleteResponse>> {
    override suspend fun emit(value: BaseResponseMessage<PointDetailCompleteResponse>) {
        liveData.emit(State.Success(value))
    }

}
