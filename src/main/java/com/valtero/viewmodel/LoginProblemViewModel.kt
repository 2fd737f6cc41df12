/*
 * Turns the repository's forgot-account flow into observable LiveData for the screen, reporting a
 * loading state first, then each response as success, or a failure as an error state with a
 * message built from the application context.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqForgotAccount
import com.valtero.model.State
import com.valtero.repository.UserRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class LoginProblemViewModel(
    application: Application,
    private val userRepository: UserRepository) :
    AndroidViewModel(application) {

    val context: Context by lazy { getApplication<Application>().applicationContext }


    fun apiForgotAccount(reqForgotAccount: ReqForgotAccount): LiveData<State<BaseResponseMessage<*>>> =
        liveData {
            // Each call returns a new LiveData, so the request runs again per call; the block runs
            // once it is observed, and catch handles only failures from the repository flow.
            userRepository.forgotAccount(reqForgotAccount)
                .onStart { emit(State.loading()) }
                .catch { error -> emit(State.error(context.buildErrorMessage(error), error)) }
                .collect { response -> emit(State.success(response)) }
        }


}
