/*
 * Forwards each successful GenEcodQrCode response into the LiveData scope, wrapped in
 * State.Success.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResEcodQrCode
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

class GenEcodQrCodeSuccessCollector(
    private val scope: LiveDataScope<State<BaseResponseMessage<ResEcodQrCode>>>
) : FlowCollector<BaseResponseMessage<ResEcodQrCode>> {
    /**
     * The flow calls this once for each collected value, and LiveDataScope.emit suspends until the
     * value is set on the LiveData.
     */
    override suspend fun emit(value: BaseResponseMessage<ResEcodQrCode>) {
        scope.emit(State.Success(value))
    }
}
