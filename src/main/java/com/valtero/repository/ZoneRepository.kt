/*
 * Wraps driver-service calls for zone shifts in cold flows: each function returns a flow that,
 * once collected, makes one service call and emits its single response. flowOn(Dispatchers.IO)
 * runs that call off the collector's context, and any exception thrown by the call reaches the
 * collector. Nothing is fetched until collection, and each new collection repeats the call.
 */
package com.valtero.repository

import com.valtero.api.HttpClient
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResDriverZones
import com.valtero.model.ResShiftDetail
import com.valtero.model.ResZoneInitial
import com.valtero.model.User
import com.valtero.model.ZoneShiftReserveRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ZoneRepository(private val httpClient: HttpClient) {

    suspend fun getInitialShift(valteroId: String, token: String): Flow<BaseResponseMessage<ResZoneInitial>> =
        flow { emit(httpClient.driverService().getZoneInitial(valteroId, token)) }
            .flowOn(Dispatchers.IO)

    suspend fun getDriverZones(user: User, date: String): Flow<BaseResponseMessage<ResDriverZones>> =
        flow {
            // The eight cargo flags are passed by position in a fixed order, so that order must
            // match the service method's parameters; getShiftDetail reuses the same order.
            val attribute = user.attribute
            emit(
                httpClient.driverService().getDriverZones(
                    user.valteroId,
                    user.tokenNo,
                    date,
                    attribute.isDoc, attribute.isFood,
                    attribute.isBox1, attribute.isBox2,
                    attribute.isBox3, attribute.isBox4,
                    attribute.isParcelSmall,
                    attribute.isParcelBig
                )
            )
        }.flowOn(Dispatchers.IO)

    /**
     * Same query as getDriverZones, narrowed to one shiftId.
     */
    suspend fun getShiftDetail(user: User, date: String, shiftId: Int): Flow<BaseResponseMessage<ResShiftDetail>> =
        flow {
            val attribute = user.attribute
            emit(
                httpClient.driverService().getShiftDetail(
                    user.valteroId,
                    user.tokenNo,
                    date,
                    shiftId,
                    attribute.isDoc, attribute.isFood,
                    attribute.isBox1, attribute.isBox2,
                    attribute.isBox3, attribute.isBox4,
                    attribute.isParcelSmall,
                    attribute.isParcelBig
                )
            )
        }.flowOn(Dispatchers.IO)

    suspend fun reserveZoneShift(user: User, date: String, shiftId: Int, reserve: Boolean): Flow<BaseResponseMessage<*>> =
        flow {
            // Unlike the queries, identity, date, shift and the reserve flag travel in one
            // ZoneShiftReserveRequest object, and the response payload type is left open.
            emit(
                httpClient.driverService().reserveZoneShift(
                    ZoneShiftReserveRequest(
                        user.valteroId,
                        user.tokenNo,
                        date,
                        shiftId,
                        reserve
                    )
                )
            )
        }.flowOn(Dispatchers.IO)
}
