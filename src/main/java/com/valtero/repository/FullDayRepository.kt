/*
 * Sends a full-day point to the driver service and returns the response as a single-emission Flow
 * run on IO.
 */
package com.valtero.repository

import com.valtero.api.HttpClient
import com.valtero.api.request.ReqFullDayPoint
import com.valtero.model.BaseResponseMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FullDayRepository(
    private val httpClient: HttpClient,
) {

    /**
     * A null request is forwarded unchanged, and the call happens only when the flow is collected.
     */
    suspend fun addPoint(request: ReqFullDayPoint?): Flow<BaseResponseMessage<*>> = flow {

        val service = httpClient.driverService()

        val response = service.addPoint(
            request
        )

        emit(response)

    }.flowOn(Dispatchers.IO)
}
