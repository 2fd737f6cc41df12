/*
 * Lets a Flow of ECOD status-check responses feed LiveData directly: every value the flow emits
 * into this collector is wrapped in a success state and re-emitted through the stored scope.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResCheckEcodStatus
import com.valtero.model.State

import kotlinx.coroutines.flow.FlowCollector

internal class CheckEcodStatusSuccessCollector(
    private val scope: LiveDataScope<State<BaseResponseMessage<ResCheckEcodStatus>>>
) : FlowCollector<BaseResponseMessage<ResCheckEcodStatus>> {
    override suspend fun emit(value: BaseResponseMessage<ResCheckEcodStatus>) {
        scope.emit(State.Success(value))
    }

}
