/*
 * Reads a driver's unread news count and one news item's detail from the driver service, each as a
 * cold single-emission Flow run on IO.
 */
package com.valtero.repository

import com.valtero.api.HttpClient
import com.valtero.api.response.News
import com.valtero.api.response.Response
import com.valtero.model.NewsUnreadItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class NewsRepository(
    private val httpClient: HttpClient
) {
    fun unreadCount(
        valteroId: String
    ): Flow<Response<NewsUnreadItem>> = flow {
        emit(httpClient.driverService().newsUnreadCount(valteroId))

    }.flowOn(Dispatchers.IO)

    fun newsDetail(
        newsId : String,
        valteroId: String
    ): Flow<Response<News>> = flow {
        // The third argument is a fixed literal, so callers cannot choose it.
        emit(httpClient.driverService().newsDetail(newsId,valteroId, "th"))
    }.flowOn(Dispatchers.IO)

}
