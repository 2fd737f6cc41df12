/*
 * Exposes transaction network calls as cold flows that each emit the single response of one driver
 * service call. Nothing is requested until collection, each collection repeats the request, and
 * flowOn runs the call on the IO dispatcher while collectors keep their own context.
 */
package com.valtero.repository

import com.valtero.api.HttpClient
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqAutoTransfer
import com.valtero.model.ReqTransactionReport
import com.valtero.model.ReqUpdateDeposit
import com.valtero.model.ResTransactionLogs
import com.valtero.model.ResTransactionReport
import com.valtero.model.ResUpdateDeposit
import com.valtero.model.TransactionSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * driverService() is looked up inside each flow block, so it runs once per collection, not when a
 * flow is built.
 */
class TransactionRepository(private val httpClient: HttpClient) {

    fun getSummary(valteroId: String): Flow<BaseResponseMessage<TransactionSummary>> =
        flow { emit(httpClient.driverService().getTransactionSummary(valteroId)) }
            .flowOn(Dispatchers.IO)

    fun updateDeposit(reqUpdateDeposit: ReqUpdateDeposit): Flow<BaseResponseMessage<ResUpdateDeposit>> =
        flow { emit(httpClient.driverService().updateDeposit(reqUpdateDeposit)) }
            .flowOn(Dispatchers.IO)

    fun getReport(req: ReqTransactionReport): Flow<BaseResponseMessage<ResTransactionReport>> =
        flow {
            // Spreads the request object into named arguments, passing page and size through
            // unchanged.
            emit(
                httpClient.driverService().getTransactionReport(
                    valteroId    = req.valteroId,
                    filterByDate = req.filterByDate,
                    paymentType  = req.paymentType,
                    page         = req.page,
                    size         = req.size,
                )
            )
        }.flowOn(Dispatchers.IO)

    fun getTransactionLogs(
        valteroId: String,
        filterByDate: String,
    ): Flow<BaseResponseMessage<List<ResTransactionLogs>>> =
        flow { emit(httpClient.driverService().getTransactionLogs(valteroId, filterByDate)) }
            .flowOn(Dispatchers.IO)

    /**
     * The star projection hides the payload type, so callers see the response's type argument only
     * as unknown.
     */
    fun autoTransfer(req: ReqAutoTransfer): Flow<BaseResponseMessage<*>> =
        flow { emit(httpClient.driverService().autoTransfer(req)) }
            .flowOn(Dispatchers.IO)
}
