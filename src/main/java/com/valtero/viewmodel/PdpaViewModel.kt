/*
 * Turns the driver's PDPA answer into a request and exposes the outcome as a LiveData of State.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.valtero.api.ResponseMessage
import com.valtero.model.ReqAddPdpa
import com.valtero.model.State
import com.valtero.repository.UserRepository
import com.valtero.utils.extensions.buildErrorMessage

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class PdpaViewModel(application: Application,
                    private val userRepository: UserRepository) :
    AndroidViewModel(application) {

    /**
     * Lazily taken application context, read only when a failure needs its message.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }

    /**
     * Sends the driver's PDPA answer (POST pdpa). Each call returns a new LiveData that runs the
     * request while observed, emitting loading, then success or error.
     */
    fun apiAddPdpa(valteroId: String, question2: Int): LiveData<State<ResponseMessage<*>>> {
        return liveData {
            // The request is built inside the liveData block, so nothing is sent until the
            // LiveData is observed.
            val req = ReqAddPdpa(
                valteroId = valteroId,
                question2 = question2
            )
            // A failure becomes one error state with a message built from context; each value the
            // repository flow gives becomes a success.
            userRepository.addPdpa(req)
                .onStart { emit(State.loading()) }
                .catch { emit(State.error(context.buildErrorMessage(it), it)) }
                .collect { emit(State.success(it)) }
        }
    }
}
