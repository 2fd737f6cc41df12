/*
 * Puts a loading State into the MissionDetailV2 LiveData scope; emit suspends until the value is
 * set.
 */
package com.valtero.viewmodel

import androidx.lifecycle.LiveDataScope

import com.valtero.model.BaseResponseMessage
import com.valtero.model.MissionDetail
import com.valtero.model.State

class MissionDetailV2LoadingEmitter(
    private val scope: LiveDataScope<State<BaseResponseMessage<MissionDetail>>>
) {
    suspend fun emitLoading() {
        scope.emit(State.loading())
    }
}
