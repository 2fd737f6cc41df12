/*
 * Exposes the repository's auto-login flow to the UI as LiveData of State<User>: a loading state
 * comes first, then a success state for each user the flow emits, or one error state if it fails.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.model.ReqAutoLogin
import com.valtero.model.State
import com.valtero.model.User
import com.valtero.repository.UserRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class DriverInfoViewModel(
    application: Application, private val userRepository: UserRepository
) : AndroidViewModel(application) {


    /**
     * Resolved on first access; in this class it is used only to turn a throwable into message
     * text.
     */
    val context: Context by lazy { getApplication<Application>().applicationContext }


    fun autoLogin(reqAutoLogin: ReqAutoLogin): LiveData<State<User>> = liveData {
        userRepository.autoLogin(reqAutoLogin).onStart { emit(State.loading()) }
            .catch { throwable ->
                val message = context.buildErrorMessage(throwable)
                // Because catch sits before collect, only failures from the login request or
                // onStart reach here, and the flow ends afterwards, so no success follows an
                // error.
                emit(State.error(message, throwable))
            }
            .collect { user -> emit(State.success(user)) }
    }
}
