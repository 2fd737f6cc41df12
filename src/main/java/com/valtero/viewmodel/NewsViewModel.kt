/*
 * Exposes the unread news count as a LiveData of State, wrapping the repository flow.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.api.response.Response
import com.valtero.model.NewsUnreadItem
import com.valtero.model.State
import com.valtero.repository.NewsRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class NewsViewModel(
    application: Application,
    private val newsRepository: NewsRepository
) : AndroidViewModel(application) {

    /**
     * Application context, used here only to turn a failure into a message for the error state.
     */
    val context: Context by lazy {
        getApplication<Application>().applicationContext
    }

    /**
     * The driver's unread news count. Each call makes a new LiveData and a new request.
     */
    fun apiUnreadCount(valteroId: String): LiveData<State<Response<NewsUnreadItem>>> =
        liveData {
            // Loading is emitted before the flow starts; a failure becomes one error state, and
            // each value the flow gives becomes a success.
            newsRepository.unreadCount(valteroId)
                .onStart { emit(State.loading()) }
                .catch { emit(State.error(context.buildErrorMessage(it), it)) }
                .collect { emit(State.success(it)) }
        }
}
