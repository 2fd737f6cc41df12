/*
 * Submits a driver's agreement acceptance through UserRepository and exposes it as LiveData that
 * emits loading first, then success with the response or an error state.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.valtero.api.ResponseMessage
import com.valtero.model.ReqAcceptDriverAgreement
import com.valtero.model.State
import com.valtero.repository.UserRepository
import com.valtero.utils.extensions.buildErrorMessage

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class DriverAgreementViewModel(application: Application,
                               private val userRepository: UserRepository) :
    AndroidViewModel(application) {

    /**
     * Resolved on first use, only to build error text.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }

    /**
     * Each call returns a new LiveData; the request starts only once it gains an active observer.
     */
    fun apiAcceptDriverAgreement(valteroId: String): LiveData<State<ResponseMessage<*>>> {
        return liveData {
            val reqAccept = ReqAcceptDriverAgreement(
                valteroId = valteroId
            )
            userRepository.acceptDriverAgreement(reqAccept)
                .onStart { this@liveData.emit(State.loading()) }
                .catch {
                    this@liveData.emit(
                        State.error(context.buildErrorMessage(it), it)
                    )
                }
                .collect { emit(State.success(it)) }
        }
    }
}
