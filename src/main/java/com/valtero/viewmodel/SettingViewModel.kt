/*
 * Turns the repository's settings fetch and update flows into LiveData streams of State, so
 * observers see loading first, then a success for each response, or an error whose message comes
 * from the throwable via the application context. Both methods share this shape, and each call
 * starts a fresh liveData block with its own repository request.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData

import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqUpdateSettingV2
import com.valtero.model.ResSetting
import com.valtero.model.State
import com.valtero.repository.UserRepository
import com.valtero.utils.extensions.buildErrorMessage

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class SettingViewModel(application: Application, private val userRepository: UserRepository) :
    AndroidViewModel(application) {

    /**
     * Resolved once on first use and taken from the application, so it lives as long as the app
     * rather than any single screen.
     */
    val context: Context by lazy {
        getApplication<Application>().applicationContext
    }



    fun getUserSetting(valteroId: String): LiveData<State<BaseResponseMessage<ResSetting>>> =
        liveData {
            userRepository.getUserSetting(valteroId)
                .onStart {
                    emit(State.loading())
                }
                .catch {
                    // Catch handles only upstream failures from the repository flow or onStart; it
                    // emits an error state instead of rethrowing, so the liveData block ends
                    // normally.
                    val msg = context.buildErrorMessage(it)
                    emit(State.error(msg, it))
                }.collect {
                    emit(State.success(it))
                }
        }

    /**
     * Same loading, success and error sequence as getUserSetting; the star-projected payload gives
     * observers no typed body to read.
     */
    fun updateUserSettingV2(req: ReqUpdateSettingV2): LiveData<State<BaseResponseMessage<*>>> =
        liveData {
            userRepository.updateUserSetting(req)
                .onStart {
                    emit(State.loading())
                }
                .catch {
                    val msg = context.buildErrorMessage(it)
                    emit(State.error(msg, it))
                }.collect {
                    emit(State.success(it))
                }
        }
}
