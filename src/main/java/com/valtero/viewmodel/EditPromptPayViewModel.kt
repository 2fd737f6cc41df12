/*
 * Turns the repository's PromptPay update flow into LiveData, mapping its start, failure and
 * values into loading, error and success states.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqUpdatePromptPay
import com.valtero.model.State
import com.valtero.repository.UserRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class EditPromptPayViewModel(
    application: Application,
    private val userRepository: UserRepository
) : AndroidViewModel(application) {

    val context: Context by lazy { getApplication<Application>().applicationContext }

    /**
     * Returns a fresh LiveData per call; the update runs only once that LiveData has an active
     * observer.
     */
    fun apiUpdatePromptPay(req: ReqUpdatePromptPay): LiveData<State<BaseResponseMessage<*>>> =
        liveData {
            userRepository.updatePromptPay(req)
                .onStart {
                    emit(State.loading())
                }
                .catch { e ->
                    val message = context.buildErrorMessage(e)
                    // Failures upstream, including in onStart, end the flow with one error state
                    // holding the built message and the throwable.
                    emit(State.error(message, e))
                }
                .collect {
                    emit(State.success(it))
                }
        }
}
