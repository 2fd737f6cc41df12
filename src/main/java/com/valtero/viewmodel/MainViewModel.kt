/*
 * Turns the repository's logout flow into LiveData for the UI, emitting loading, then success or
 * error states.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.model.State
import com.valtero.repository.UserRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class MainViewModel(application: Application, private val userRepository: UserRepository) :
    AndroidViewModel(application) {

    /**
     * Resolved on first use and used only to build error messages.
     */
    val context: Context by lazy { this.getApplication<Application>().applicationContext }

    /**
     * Each call returns a new LiveData, and its block runs only while that LiveData is observed.
     */
    fun apiLogout(valteroId: String, token: String): LiveData<State<String>> = liveData {

        // Loading is emitted first; an upstream failure becomes one error state holding the
        // message and throwable, and ends the flow.
        userRepository.logout(valteroId, token)
            .onStart { emit(State.loading()) }
            .catch { error: Throwable ->
                emit(
                    State.error(
                        context.buildErrorMessage(
                            e = error
                        ), error
                    )
                )
            }.collect {
                emit(State.success(it))
            }
    }
}
