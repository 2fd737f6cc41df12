package com.valtero.repository

import com.valtero.api.HttpClient
import com.valtero.model.ReqChatUnread
import com.valtero.model.ResChatUnread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Chat-server calls; the flow sends the request on the IO dispatcher when collected.
 */
class ChatRepository(private val httpClient: HttpClient) {

    fun getChatUnread(req: ReqChatUnread): Flow<ResChatUnread> =
        flow { emit(httpClient.chatService().getChatUnread(req)) }.flowOn(Dispatchers.IO)
}
