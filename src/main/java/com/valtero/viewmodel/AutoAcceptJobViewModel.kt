/*
 * Wraps the three auto-accept repository calls (start, fetch and cancel) as LiveData streams of
 * State for the UI. Each call builds a new liveData block that collects the repository flow. It
 * emits loading first, then one success per response, or a single error whose message is built
 * from the application context. The remaining fields hold screen state that callers read and
 * write.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqCancelAutoAccept
import com.valtero.model.ReqStartAutoAccept
import com.valtero.model.ResAutoAccept
import com.valtero.model.State
import com.valtero.repository.AutoAcceptRepository
import com.valtero.utils.extensions.buildErrorMessage

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class AutoAcceptJobViewModel(application: Application, private val autoAcceptRepository: AutoAcceptRepository) : AndroidViewModel(application) {
    var autoAcceptData: ResAutoAccept? = null
    var diffServerTimeSec: Long = 0

    /**
     * Taken lazily from the application rather than an Activity; it is used here only to build
     * error messages.
     */
    val context: Context by lazy {
        getApplication<Application>().applicationContext
    }

    /**
     * Compose-observable integers, both starting at 0, so writes by callers recompose any readers.
     */
    var autoAcceptStatus: MutableIntState = mutableIntStateOf(0)
    var startTimeSearching: MutableIntState = mutableIntStateOf(0)

    fun startAutoAccept(reqStartAutoAccept: ReqStartAutoAccept): LiveData<State<BaseResponseMessage<Nothing>>> {
        // Each call returns a fresh LiveData whose block starts the request once observed, so
        // calling again repeats the request.
        return liveData {
            autoAcceptRepository.startAutoAccept(reqStartAutoAccept)
                .onStart { emit(State.loading()) }
                .catch { cause ->
                    val errorMessage = context.buildErrorMessage(cause)
                    // Reached when the repository flow throws; loading was already emitted, so
                    // observers see loading, then this error, and the stream ends.
                    emit(State.error(errorMessage, cause))
                }
                .collect { response ->
                    emit(State.Success(response))
                }
        }
    }

    /**
     * Same loading, success and error sequence as startAutoAccept, but the success payload carries
     * ResAutoAccept for the given id.
     */
    fun getAutoAccept(valteroId: String): LiveData<State<BaseResponseMessage<ResAutoAccept>>> {
        return liveData {
            autoAcceptRepository.getAutoAccept(valteroId)
                .onStart { emit(State.loading()) }
                .catch { cause ->
                    val errorMessage = context.buildErrorMessage(cause)
                    emit(State.error(errorMessage, cause))
                }
                .collect { response ->
                    emit(State.Success(response))
                }
        }
    }

    /**
     * Cancel counterpart of startAutoAccept; its success payload carries no data.
     */
    fun apiCancelAutoAccept(req: ReqCancelAutoAccept): LiveData<State<BaseResponseMessage<Nothing>>> {
        return liveData {
            autoAcceptRepository.cancelAutoAccept(req)
                .onStart { emit(State.loading()) }
                .catch { cause ->
                    val errorMessage = context.buildErrorMessage(cause)
                    emit(State.error(errorMessage, cause))
                }
                .collect { response ->
                    emit(State.success(response))
                }
        }
    }
}
