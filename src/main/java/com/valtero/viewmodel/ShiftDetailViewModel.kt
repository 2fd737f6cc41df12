/*
 * Turns two repository calls, a shift detail lookup and a zone shift reservation, into LiveData
 * streams of State values. Each call emits loading when the repository flow starts, then Success
 * for each value the flow yields, or one error built from the exception that ended the flow. The
 * three fields are plain holders these methods never read.
 */
package com.valtero.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResShiftDetail
import com.valtero.model.State
import com.valtero.model.User
import com.valtero.repository.ZoneRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class ShiftDetailViewModel(private val context: Context, private val zoneRepository: ZoneRepository) : ViewModel() {
    var shiftDetail: ResShiftDetail?=null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var date:String
    var shiftId:Int=0

    /**
     * Each call returns a new LiveData whose block runs only once it has an active observer.
     */
    fun apiShiftDetail(user: User, date: String, shiftId: Int): LiveData<State<BaseResponseMessage<ResShiftDetail>>> = liveData {
        zoneRepository.getShiftDetail(user, date, shiftId)
            .onStart { emit(State.loading()) }
            .catch { e ->
                emit(
                    State.error(
                        context.buildErrorMessage(e),
                        e
                    )
                )
            }.collect {
                emit(State.Success(it))
            }
    }

    /**
     * Same loading, error and success sequence, with the result type inferred from the emitted
     * State values.
     */
    fun apiReserveZoneShift(user: User, date: String, shiftId: Int, reserve: Boolean)= liveData {
        zoneRepository.reserveZoneShift(user, date, shiftId, reserve)
            .onStart { emit(State.loading()) }
            .catch { e ->
                emit(
                    State.error(
                        context.buildErrorMessage(e),
                        e
                    )
                )
            }.collect {
                emit(State.Success(it))
            }
    }

}
