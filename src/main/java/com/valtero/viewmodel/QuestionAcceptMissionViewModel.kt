/*
 * Backs a screen where a mission can be reserved, accepted, cancelled or ignored, wrapping each
 * repository Flow call in a LiveData of State. Each api method collects its Flow, emits loading
 * when collection starts, one Success for each response and an error when the upstream Flow
 * throws. The screen sets the mutable fields latitude, longitude, mission and reserveId, which
 * apiAcceptMission and apiIgnoreMission read when their block runs. The isLoading flow is a
 * separate flag that the caller switches with showLoading and hideLoading.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.R
import com.valtero.api.ResponseMessage
import com.valtero.api.request.ReqIgnoreMission
import com.valtero.api.response.Response
import com.valtero.model.BaseResponseMessage
import com.valtero.model.MissionDetail
import com.valtero.model.ReqReserveMission
import com.valtero.model.ResCancelReserveMission
import com.valtero.model.ResReserveMission
import com.valtero.model.State
import com.valtero.model.User
import com.valtero.repository.MissionRepository
import com.valtero.utils.extensions.androidId
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import timber.log.Timber

class QuestionAcceptMissionViewModel(
    application: Application,
    private val missionRepository: MissionRepository
) : AndroidViewModel(application) {

    /**
     * The application context outlives any activity, so it is safe to hold here; it is used to
     * build error messages and to read androidId.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }

    /**
     * Stays 0.0 unless the caller sets it before an accept or ignore call, and is then sent as is.
     */
    var latitude = 0.0
    var longitude = 0.0
    /**
     * When null, the accept and ignore requests send an empty mission id.
     */
    var mission: MissionDetail? = null
    var reserveMissionResponse: ResReserveMission? = null

    //reserve
    var reserveId = ""
    var reserve = true

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Each call returns a new LiveData, and its block runs only once that LiveData has an active
     * observer.
     */
    fun apiReserveMission(req: ReqReserveMission): LiveData<State<BaseResponseMessage<ResReserveMission>>> = liveData {
        missionRepository.reserveMission(req)
            .onStart {
                emit(State.loading())
            }
            .catch { e ->
                val errMsg = context.buildErrorMessage(e)

                emit(State.error(errMsg, e))
            }
            .collect { response ->
                emit(State.Success(response))
            }
    }

    /**
     * The fields are read when the block starts, not when this method is called, so they should be
     * set before the LiveData is observed.
     */
    fun apiAcceptMission(user: User): LiveData<State<ResponseMessage<*>>> = liveData {
        missionRepository.acceptMission(
            user.valteroId,
            user.tokenNo,
            mission?.id ?: "",
            context.androidId,
            latitude,
            longitude,
            reserveId
        )
            .onStart {
                emit(State.loading())
            }
            .catch { e ->
                Timber.e(e)

                // This call shows the generic error string and logs the exception, unlike the
                // others, which use buildErrorMessage.
                val errMsg = context.getString(R.string.error)

                emit(State.error(errMsg, e))
            }
            .collect { response ->
                emit(State.Success(response))
            }
    }

    fun apiCancelReserveMission(req: ReqReserveMission): LiveData<State<BaseResponseMessage<ResCancelReserveMission>>> = liveData {
        missionRepository.cancelReserveMission(req)
            .onStart {
                emit(State.loading())
            }
            .catch { e ->
                emit(State.error(context.buildErrorMessage(e), e))
            }
            .collect { response ->
                emit(State.Success(response))
            }
    }

    fun apiIgnoreMission(user: User): LiveData<State<Response<*>>> = liveData {
        val requestIgnoreMission = ReqIgnoreMission().apply {
            valteroId = user.valteroId
            valteroLat = latitude
            valteroLng = longitude
            missionId = mission?.id ?: ""

            // Mission coordinates come from the first task only; with no tasks, missionLat and
            // missionLng keep the request's defaults.
            mission?.let {
                if (it.tasks.isNotEmpty()) {
                    missionLat = it.tasks[0].latitude
                    missionLng = it.tasks[0].longitude
                }

                fixedLevel = it.fixedDriverLevel
            }
        }

        missionRepository.ignoreMission(requestIgnoreMission)
            .onStart {
                emit(State.loading())
            }
            .catch { e ->
                emit(State.error(context.buildErrorMessage(e), e))
            }
            .collect { response ->
                emit(State.Success(response))
            }
    }

    /**
     * This flag is separate from the State.loading values that the api calls emit.
     */
    fun showLoading() {
        _isLoading.value = true
    }

    fun hideLoading() {
        _isLoading.value = false
    }
}
