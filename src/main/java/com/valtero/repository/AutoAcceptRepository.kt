/*
 * Wraps driverService calls in flows for callers to collect. Nothing is sent until a flow is
 * collected, and each new collection sends the request again. A failed call throws to the
 * collector, which is where it must be caught.
 */
package com.valtero.repository

import com.valtero.api.HttpClient
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqCancelAutoAccept
import com.valtero.model.ReqReserveAutoAccept
import com.valtero.model.ReqStartAutoAccept
import com.valtero.model.ResAutoAccept
import com.valtero.model.ResAutoAcceptList
import com.valtero.model.ResNewAutoAcceptDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Auto-accept calls. Each method returns a cold flow that sends the request on the IO dispatcher
 * when collected and emits the one response.
 */
class AutoAcceptRepository(private val httpClient: HttpClient) {

    /**
     * flowOn moves only the request onto Dispatchers.IO. Values still reach the collector in its
     * own context, for example the main thread when collected from a lifecycle scope.
     */
    fun getAutoAccept(valteroId: String): Flow<BaseResponseMessage<ResAutoAccept>> =
        flow { emit(httpClient.driverService().getAutoAccept(valteroId)) }.flowOn(Dispatchers.IO)

    fun getAutoAcceptList(valteroId: String): Flow<ResAutoAcceptList> =
        flow { emit(httpClient.driverService().getAutoAcceptList(valteroId)) }.flowOn(Dispatchers.IO)

    fun getNewAutoAcceptDetail(autoId: Int, valteroId: String): Flow<BaseResponseMessage<ResNewAutoAcceptDetail>> =
        flow { emit(httpClient.driverService().getNewAutoAcceptDetail(autoId, valteroId)) }.flowOn(Dispatchers.IO)

    fun reserveAutoAccept(req: ReqReserveAutoAccept): Flow<BaseResponseMessage<Int>> =
        flow { emit(httpClient.driverService().reserveAutoAccept(req)) }.flowOn(Dispatchers.IO)

    /**
     * These answers carry no payload, so the response is typed BaseResponseMessage<Nothing>.
     */
    @Suppress("UNCHECKED_CAST")
    fun startAutoAccept(req: ReqStartAutoAccept): Flow<BaseResponseMessage<Nothing>> =
        flow { emit(httpClient.driverService().startAutoAccept(req) as BaseResponseMessage<Nothing>) }.flowOn(Dispatchers.IO)

    /**
     * The cast is unchecked because generic types are erased, so it never fails at runtime and the
     * response object passes through unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    fun cancelAutoAccept(req: ReqCancelAutoAccept): Flow<BaseResponseMessage<Nothing>> =
        flow { emit(httpClient.driverService().cancelAutoAccept(req) as BaseResponseMessage<Nothing>) }.flowOn(Dispatchers.IO)
}
