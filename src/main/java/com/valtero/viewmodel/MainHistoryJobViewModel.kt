/*
 * Turns the repository's mission-rating flow into observable LiveData, emitting loading, success
 * or error states in the same order as the forgot-account view model.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqRatingMission
import com.valtero.model.State
import com.valtero.repository.MissionRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class MainHistoryJobViewModel(
    application: Application,
    private val missionRepository: MissionRepository
) : AndroidViewModel(application){

    /**
     * Resolved on first use from the application, so error messages are built without holding a
     * screen's context.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }

    fun rateMission(reqRatingMission: ReqRatingMission): LiveData<State<BaseResponseMessage<*>>> {
        return liveData {
            // onStart emits loading before the request is collected; if the flow throws, catch
            // emits one error state and no further success follows.
            missionRepository.rateMission(reqRatingMission)
                .onStart { emit(State.loading()) }
                .catch { error -> emit(State.error(context.buildErrorMessage(error), error)) }
                .collect { response -> emit(State.success(response)) }
        }
    }

}
