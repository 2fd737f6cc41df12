/*
 * Exposes auto-accept reserve, cancel and detail requests as LiveData streams of State for a
 * screen to observe. Each call returns a new liveData block that collects the repository Flow,
 * emitting loading first, then success for each value or one error. The detail request reads
 * autoId, so it must be set beforehand; the other mutable fields are only held here for callers.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqCancelAutoAccept
import com.valtero.model.ReqReserveAutoAccept
import com.valtero.model.ResNewAutoAcceptDetail
import com.valtero.model.State
import com.valtero.repository.AutoAcceptRepository
import com.valtero.utils.extensions.buildErrorMessage

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class RegisterAutoDetailViewModel(
    application: Application,
    private val autoAcceptRepository: AutoAcceptRepository,
) :
    AndroidViewModel(application) {

    /**
     * The application context is fetched on first use and feeds buildErrorMessage in every error
     * branch.
     */
    val context: Context by lazy {
        getApplication<Application>().applicationContext
    }
    var data: ResNewAutoAcceptDetail? = null
    var boundsArea: LatLngBounds? = null
    var checkInLocation: LatLng? = null
    var autoId: Int = 0
    var reserved: Boolean = false

    /**
     * The liveData block runs once an observer becomes active, and each call makes a separate
     * request.
     */
    fun apiReserveAutoAccept(req: ReqReserveAutoAccept): LiveData<State<BaseResponseMessage<Int>>> = liveData {
        autoAcceptRepository.reserveAutoAccept(
            req
        ).onStart {
            emit(State.loading())
        }.catch {
            val errorMessage = context.buildErrorMessage(it)
            emit(State.error(errorMessage, error = it))
        }.collect {
            emit(State.success(it))
        }
    }

    fun apiCancelAutoAccept(req: ReqCancelAutoAccept) = liveData {
        autoAcceptRepository.cancelAutoAccept(
            req
        ).onStart {
            emit(State.loading())
        }.catch {
            val errorMessage = context.buildErrorMessage(it)
            emit(State.error(errorMessage, error = it))
        }.collect {
            emit(State.success(it))
        }
    }

    fun apiNewAutoAcceptDetail(valteroId: String): LiveData<State<BaseResponseMessage<ResNewAutoAcceptDetail>>> =
        liveData {
            // The request uses the current autoId, so a value left at its default of 0 is sent as
            // is.
            autoAcceptRepository.getNewAutoAcceptDetail(
                autoId,
                valteroId
            ).onStart {
                emit(State.loading())
            }.catch {
                val errorMessage = context.buildErrorMessage(it)
                emit(State.error(errorMessage, error = it))
            }.collect {
                emit(State.success(it))
            }
        }

}
