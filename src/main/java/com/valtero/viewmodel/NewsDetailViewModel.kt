/*
 * Holds the state of a news detail screen and loads one news item. apiNewsDetail turns the
 * repository flow into LiveData that first emits loading, then a success for each item the flow
 * yields, or an error whose message is built from the thrown exception. The public mutable fields
 * are set and read by callers; nothing here writes them.
 */
package com.valtero.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.webkit.ValueCallback
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.valtero.api.response.News
import com.valtero.api.response.Response
import com.valtero.model.State
import com.valtero.repository.NewsRepository
import com.valtero.utils.extensions.buildErrorMessage
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart

class NewsDetailViewModel(
    application: Application,
    private val newsRepository: NewsRepository
) : AndroidViewModel(application) {

    /**
     * Resolved from the Application on first use, so it does not hold any Activity.
     */
    val context: Context by lazy {
        getApplication<Application>().applicationContext
    }

    var news: News? = null
    var newsId: String? = null
    var cameraPhotoPath: String? = null
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    lateinit var title: String

    fun apiNewsDetail(newsId: String, valteroId:String): LiveData<State<Response<News>>> =
        liveData {
            newsRepository.newsDetail(newsId,valteroId)
                .onStart { emit(State.loading()) }
                .catch {
                    emit(State.error(context.buildErrorMessage(it), it)) }
                .collect { emit(State.success(it)) }
        }
}
