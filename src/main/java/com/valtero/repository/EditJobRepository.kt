/*
 * Exposes one driver-service call for a job's editable delivery-type options as a cold Flow run on
 * the IO dispatcher.
 */
package com.valtero.repository

import com.valtero.api.HttpClient
import com.valtero.model.BaseResponseMessage
import com.valtero.model.OptionData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class EditJobRepository(private val httpClient: HttpClient) {

    fun getDeliveryType(missionId: String, valteroId: String, token: String?) : Flow<BaseResponseMessage<List<OptionData>>> {
        // Runs only when collected: each collection makes one call and emits one response, and
        // errors thrown by the call reach the collector.
        return flow {
            val driverService = httpClient.driverService()
            val response = driverService.getEditJobDeliveryType(
                    missionId,
                    valteroId,
                    token
            )
            emit(response)
        }.flowOn(Dispatchers.IO)
    }

}
