/*
 * Turns the repository's rating-detail flow into LiveData of State: loading when collection
 * starts, success for each emitted value, and error with a built message on failure.
 */
package com.valtero.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.liveData
import com.valtero.model.ResRatingDetail
import com.valtero.model.State
import com.valtero.repository.CommonRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class RatingDetailViewModel(application: Application,private val commonRepository: CommonRepository)
    : AndroidViewModel(application) {

    val context by lazy { getApplication<Application>().applicationContext }

    /**
     * Each call returns a new LiveData, and its block runs once that LiveData gains an active
     * observer.
     */
    fun getRatingDetail(valteroId: String) = liveData<State<ResRatingDetail>> {
        commonRepository.getRatingDetail(valteroId).onStart { emit(State.loading()) }.catch {
            val errorMessage = context.buildErrorMessage(it)
            // catch sees only upstream failures; the Throwable is kept alongside the message.
            emit(State.error(errorMessage,it))
        }.collect {
            emit(State.success(it))
        }
    }
}
