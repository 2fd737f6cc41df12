/*
 * Exposes one chat unread-status POST in two forms, a suspend call and an RxJava Observable, for
 * coroutine or reactive callers.
 */
package com.valtero.api

import com.valtero.model.ReqChatUnread
import com.valtero.model.ResChatUnread
import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface ChatApiService {

    @POST("user/unread-room-status")
    suspend fun getChatUnread(@Body req: ReqChatUnread): ResChatUnread

    @POST("user/unread-room-status")
    fun getChatUnreadRx(@Body req: ReqChatUnread): Observable<ResChatUnread>

}
