/*
 * Wraps three QR-payment calls on the driver service from the HTTP client as cold flows. Each flow
 * sends its request only when collected and emits that single response. flowOn moves the network
 * call onto the IO dispatcher, so callers may collect on the main thread.
 */
package com.valtero.repository

import com.valtero.api.HttpClient
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqCheckQRCodeRobinhood
import com.valtero.model.ReqNotPayRobinhood
import com.valtero.model.ReqQRCodeRobinhood
import com.valtero.model.ResQRCodeRobinhood
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class RobinhoodRepository(private val httpClient: HttpClient) {

    /**
     * Although marked suspend, this only builds the flow, so collecting it twice sends the request
     * twice.
     */
    suspend fun getQRCode(reqQRCodeRobinhood: ReqQRCodeRobinhood): Flow<BaseResponseMessage<ResQRCodeRobinhood>> =
        flow {
            emit(httpClient.driverService().getQRCodeRobinhood(reqQRCodeRobinhood))
        }.flowOn(Dispatchers.IO)

    suspend fun checkQRCode(reqCheckQRCodeRobinhood: ReqCheckQRCodeRobinhood): Flow<BaseResponseMessage<Any>> =
        flow {
            emit(httpClient.driverService().checkQRCodeRobinhood(reqCheckQRCodeRobinhood))
        }.flowOn(Dispatchers.IO)

    suspend fun notPay(reqNotPayRobinhood: ReqNotPayRobinhood): Flow<BaseResponseMessage<Any>> =
        flow {
            emit(httpClient.driverService().notPayRobinhood(reqNotPayRobinhood))
        }.flowOn(Dispatchers.IO)
}
