/*
 * Forwards each Boolean a flow yields to the given LiveData scope, wrapped in State.Success.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope
import com.valtero.model.State
import kotlinx.coroutines.flow.FlowCollector

internal class StartMissionCollector(private val liveData: LiveDataScope<State<Boolean>>) :
    FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        liveData.emit(State.Success(value))
    }
}
