/*
 * Wraps each driver-service request in a cold Flow that sends the request only when collected,
 * emits its one result, and runs upstream on Dispatchers.IO through flowOn, so collectors on the
 * main thread are not blocked. The only state is the injected HttpClient, and driverService() is
 * called inside each flow. No exception is caught here, so a failed request reaches the collector.
 * Collecting the same flow twice sends the request twice.
 */
package com.valtero.repository

import com.valtero.api.HttpClient
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqInstalledApp
import com.valtero.model.ReqPhone
import com.valtero.model.ReqVerifyOTP
import com.valtero.model.ResHeatmap
import com.valtero.model.ResInitialApp
import com.valtero.model.ResRatingDetail
import com.valtero.model.ResRegenOTP

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class CommonRepository(private val httpClient: HttpClient) {
    fun installedApps(reqInstalledApp: ReqInstalledApp): Flow<Unit> {
        return flow {
            // The response is ignored; only completion is signalled
            httpClient.driverService().installedApp(reqInstalledApp)
            // Emitting Unit lets callers react when the request returns without needing its
            // payload.
            emit(Unit)
        }.flowOn(Dispatchers.IO)
    }

    fun getRatingDetail(valteroId: String): Flow<ResRatingDetail> {
        return flow {
            emit(httpClient.driverService().getRatingDetail(valteroId))
        }.flowOn(Dispatchers.IO)
    }

    fun getInitialApp(): Flow<ResInitialApp> {
        return flow {
            emit(httpClient.driverService().getInitialApp())
        }.flowOn(Dispatchers.IO)
    }

    fun getMinAppVersion(): Flow<BaseResponseMessage<Int?>> {
        return flow {
            emit(httpClient.driverService().getAppVersion())
        }.flowOn(Dispatchers.IO)
    }

    fun regenOTP(reqPhone: ReqPhone): Flow<BaseResponseMessage<ResRegenOTP>> {
        return flow {
            emit(httpClient.driverService().regenOTP(reqPhone))
        }.flowOn(Dispatchers.IO)
    }

    fun verifyOTP(reqVerifyOTP: ReqVerifyOTP): Flow<BaseResponseMessage<String?>> {
        return flow {
            emit(httpClient.driverService().verifyOTP(reqVerifyOTP))
        }.flowOn(Dispatchers.IO)
    }

    fun verifyPhone(reqPhone: ReqPhone): Flow<BaseResponseMessage<String?>> {
        return flow {
            emit(httpClient.driverService().verifyPhone(reqPhone))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Because of suspend, callers must call this from a coroutine, yet the request still runs only
     * when the returned flow is collected.
     */
    suspend fun getProvinces(): Flow<BaseResponseMessage<List<String>>> {
        return flow {
            emit(httpClient.driverService().getProvinces())
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getCarBrands(motorcycle: Boolean): Flow<BaseResponseMessage<List<String>>> {
        return flow {
            emit(httpClient.driverService().getCarBrands(motorcycle))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Both arguments pass through unchanged, so the server alone decides how brand and motorcycle
     * combine.
     */
    suspend fun getCarModels(
        brand: String,
        motorcycle: Boolean
    ): Flow<BaseResponseMessage<List<String>>> {
        return flow {
            emit(httpClient.driverService().getCarModels(brand, motorcycle))
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getBanks(): Flow<BaseResponseMessage<List<String>>> {
        return flow {
            emit(httpClient.driverService().getBanks())
        }.flowOn(Dispatchers.IO)
    }

    suspend fun getHeatmap(valteroId: String): Flow<BaseResponseMessage<ResHeatmap>> {
        // The id is not checked here before it goes to getHeatmap.
        return flow {
            emit(httpClient.driverService().getHeatmap(valteroId))
        }.flowOn(Dispatchers.IO)
    }
}
