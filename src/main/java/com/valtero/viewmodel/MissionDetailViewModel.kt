/*
 * Backs a mission detail screen by holding the current mission id, the loaded mission and
 * reservation data, and by exposing each repository call as LiveData of State values. Every api
 * method wraps a repository Flow in a liveData block that emits loading when collection starts,
 * success for each value, and failed with the exception's message if the flow throws. The block
 * runs only while the LiveData has an active observer, so missionId and mission are read at that
 * point, not when the method is called. saveMission writes a mission to the local database through
 * its mission DAO.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import android.location.Location
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.valtero.api.ResponseMessage
import com.valtero.api.request.ReqIgnoreMission
import com.valtero.api.request.ReqPointDetailComplete
import com.valtero.api.response.PointDetailCompleteResponse
import com.valtero.api.response.Response
import com.valtero.database.ValteroDatabase
import com.valtero.database.entity.toEntity
import com.valtero.model.BaseResponseMessage
import com.valtero.model.MissionDetail
import com.valtero.model.ReqEcodQrCode
import com.valtero.model.ResCheckEcodStatus
import com.valtero.model.ResCompleteMission
import com.valtero.model.ResEcodQrCode
import com.valtero.model.State
import com.valtero.model.User
import com.valtero.repository.MissionRepository
import com.valtero.utils.extentions.getAndroidId
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

class MissionDetailViewModel(application: Application, private val missionRepository: MissionRepository) :
    AndroidViewModel(application) {
    /**
     * Must be assigned before any LiveData from the detail, ignore, accept, start or complete
     * calls is observed, since their blocks read it and an unset lateinit throws.
     */
    lateinit var missionId : String
    /**
     * When null, apiIgnoreMission sends the request without mission coordinates or fixed level,
     * leaving those fields at the request's own defaults.
     */
    var mission : MissionDetail? = null
    var blockBackButton = false
    /**
     * Application context, created on first use; only apiAcceptMission reads it, to get the device
     * id.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }
    var distanceFarFrom = 0
    /**
     * Sent unchanged to acceptMission, so an unset value goes out as an empty string.
     */
    var reserveId : String = ""
    var noNeedReserveMission = true
    /**
     * Opened once from the application when the ViewModel is built and kept for saveMission.
     */
    val valteroDb: ValteroDatabase = ValteroDatabase.getDatabase(application)

    fun apiMissionDetailV2(valteroId: String, token: String?): LiveData<State<BaseResponseMessage<MissionDetail>>> {
        return liveData {
            // A null exception message becomes the text "null" through toString, so failed always
            // carries a non-null string.
            missionRepository.getMissionDetailV2(missionId, valteroId, token)
                .onStart { this@liveData.emit(State.loading()) }
                .catch { this@liveData.emit(State.failed(it.message.toString())) }
                .collect { this@liveData.emit(State.success(it)) }
        }
    }

    fun apiUpdatePoint(req: ReqPointDetailComplete): LiveData<State<BaseResponseMessage<PointDetailCompleteResponse>>> {
        return liveData {
            missionRepository.updatePoint(req)
                .onStart { this@liveData.emit(State.loading()) }
                .catch { this@liveData.emit(State.failed(it.message.toString())) }
                .collect { this@liveData.emit(State.success(it)) }
        }
    }

    fun apiIgnoreMission(user: User, location: Location?): LiveData<State<Response<*>>> {
        return liveData {
            val req = ReqIgnoreMission()
            req.valteroId = user.valteroId
            // With no location fix, the request reports 0.0, 0.0 rather than omitting the
            // coordinates.
            req.valteroLat = location?.latitude ?: 0.0
            req.valteroLng = location?.longitude ?: 0.0
            req.missionId = missionId
            mission?.let { current ->
                if(current.tasks.isNotEmpty()){
                    // The first task's position stands for the mission's location; with an empty
                    // task list both stay unset, while fixedLevel is still copied.
                    req.missionLat = current.tasks[0].latitude
                    req.missionLng = current.tasks[0].longitude
                }
                req.fixedLevel = current.fixedDriverLevel
            }
            missionRepository.ignoreMission(req)
                .onStart { this@liveData.emit(State.loading()) }
                .catch { this@liveData.emit(State.failed(it.message.toString())) }
                .collect { this@liveData.emit(State.success(it)) }
        }
    }

    fun apiAcceptMission(user: User, location: Location?): LiveData<State<ResponseMessage<*>>> {
        return liveData {
            // Besides the user and mission, the request carries the device's Android id and the
            // current reserveId.
            missionRepository.acceptMission(
                user.valteroId, user.tokenNo, missionId,
                context.getAndroidId(),
                location?.latitude ?: 0.0, location?.longitude ?: 0.0,reserveId
            )
                .onStart { this@liveData.emit(State.loading()) }
                .catch { this@liveData.emit(State.failed(it.message.toString())) }
                .collect { this@liveData.emit(State.success(it)) }
        }
    }

    fun apiStartMission(user: User, location: Location?): LiveData<State<Boolean>> {
        return liveData {
            // Success carries the repository's Boolean result as is; the coordinates fall back to
            // 0.0 when location is null.
            missionRepository.startMission(
                user.valteroId,
                user.tokenNo,
                missionId,
                location?.latitude ?: 0.0,
                location?.longitude ?: 0.0
            )
                .onStart { this@liveData.emit(State.loading()) }
                .catch { this@liveData.emit(State.failed(it.message.toString())) }
                .collect { this@liveData.emit(State.success(it)) }
        }
    }

    fun apiCompletedMission(user: User, waitingForAdmin : Int, location: Location?): LiveData<State<ResponseMessage<ResCompleteMission>>> {
        return liveData {
            // waitingForAdmin is passed through unchanged as the final argument.
            missionRepository.completedMission(
                user.valteroId,
                user.tokenNo,
                missionId,
                location?.latitude ?: 0.0,
                location?.longitude ?: 0.0,
                waitingForAdmin
            )
                .onStart { this@liveData.emit(State.loading()) }
                .catch { this@liveData.emit(State.failed(it.message.toString())) }
                .collect { this@liveData.emit(State.success(it)) }
        }
    }

    /**
     * Takes the same request type as apiCheckEcodStatus, so one request can first generate the
     * code and then poll its status.
     */
    fun apiGenEcodQrCode(req: ReqEcodQrCode) : LiveData<State<BaseResponseMessage<ResEcodQrCode>>>{
        return liveData {
            missionRepository.genEcodQrCode(req)
                .onStart { this@liveData.emit(State.loading()) }
                .catch { this@liveData.emit(State.failed(it.message.toString())) }
                .collect { this@liveData.emit(State.success(it)) }
        }
    }

    fun apiCheckEcodStatus(req: ReqEcodQrCode) : LiveData<State<BaseResponseMessage<ResCheckEcodStatus>>>{
        return liveData {
            missionRepository.checkEcodStatus(req)
                .onStart { this@liveData.emit(State.loading()) }
                .catch { this@liveData.emit(State.failed(it.message.toString())) }
                .collect { this@liveData.emit(State.success(it)) }
        }
    }

    fun saveMission(data: MissionDetail) {
          // Runs in viewModelScope, so the insert is cancelled if the ViewModel is cleared first,
          // and its outcome is not reported to the caller.
          viewModelScope.launch {
              valteroDb.missionDetailDao().insertMission(data.toEntity())
          }
    }

}
