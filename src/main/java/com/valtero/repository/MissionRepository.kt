/*
 * Wraps each mission call on the driver service of the shared HttpClient in a cold flow that emits
 * that call's single result. Nothing is sent until a caller collects, and each new collection
 * repeats the request. flowOn runs the request on the IO dispatcher, while the collector keeps its
 * own context. Errors thrown by a call are not caught here, so they reach the collector.
 */
package com.valtero.repository

import com.valtero.api.HttpClient
import com.valtero.api.request.ReqIgnoreMission
import com.valtero.api.request.ReqPointDetailComplete
import com.valtero.model.ReqEcodQrCode
import com.valtero.model.ReqParcelScanQr
import com.valtero.model.ReqRatingMission
import com.valtero.model.ReqReserveMission

import java.time.Instant

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The injected client is the only state, so the methods are independent and need no call order.
 */
class MissionRepository constructor(
    private val httpClient: HttpClient
) {

    /**
     * Every method follows this shape with one emit, so a collector gets exactly one value or an
     * exception.
     */
    fun rateMission(reqRatingMission: ReqRatingMission) = flow {
        emit(httpClient.driverService().ratingMission(reqRatingMission))
    }.flowOn(Dispatchers.IO)

    fun getMissionDetailV2(missionId: String, valteroId: String, token: String?) =
        flow {
            emit(
                httpClient.driverService().missionDetail(missionId, valteroId, token)
            )
        }.flowOn(Dispatchers.IO)

    fun updatePoint(request: ReqPointDetailComplete) =
        flow {
            emit(
                httpClient.driverService().updatePoint(request)
            )
        }.flowOn(Dispatchers.IO)

    fun ignoreMission(reqIgnoreMission: ReqIgnoreMission) =
        flow { emit(httpClient.driverService().ignoreMission(reqIgnoreMission)) }
            .flowOn(
                Dispatchers.IO
            )

    /**
     * Arguments are forwarded positionally in this order, and swapping latitude and longitude,
     * both Double, would still compile.
     */
    fun acceptMission(
        valteroId: String,
        token: String?,
        missionId: String,
        androidId: String,
        latitude: Double,
        longitude: Double,
        reserveId: String
    ) = flow {
        emit(
            httpClient.driverService().acceptMission(
                valteroId, token,
                missionId, androidId, latitude, longitude, reserveId
            )
        )
    }.flowOn(Dispatchers.IO)

    fun startMission(valteroId: String, token: String?, missionId: String, latitude: Double, longitude: Double) =
        flow {
            emit(
                httpClient.driverService().startMission(valteroId, token, missionId, latitude, longitude)
            )
        }.flowOn(Dispatchers.IO)

    fun completedMission(
        valteroId: String,
        token: String?,
        missionId: String,
        latitude: Double,
        longitude: Double,
        waitingForAdmin: Int
    ) = flow {
        // Read inside the flow block, so the time is when the flow is collected, not when
        // completedMission is called; an instant 1.5 s past epoch second 100 gives "100", because
        // the fraction is dropped.
        val timestamp = Instant.now().epochSecond.toString()
        emit(
            httpClient.driverService().completedMission(
                valteroId,
                token,
                missionId,
                latitude,
                longitude,
                waitingForAdmin,
                timestamp
            )
        )
    }.flowOn(Dispatchers.IO)

    fun parcelScanQr(req: ReqParcelScanQr) = flow {
        emit(httpClient.driverService().parcelScanQr(req))
    }.flowOn(Dispatchers.IO)

    fun genEcodQrCode(req: ReqEcodQrCode) =
        flow { emit(httpClient.driverService().genEcodQrCode(req)) }.flowOn(Dispatchers.IO)

    /**
     * Each collection sends one status check, so polling means collecting a fresh flow each time.
     */
    fun checkEcodStatus(req: ReqEcodQrCode) =
        flow { emit(httpClient.driverService().checkEcodStatus(req)) }.flowOn(Dispatchers.IO)

    fun reserveMission(req: ReqReserveMission) =
        flow { emit(httpClient.driverService().reserveMission(req)) }.flowOn(Dispatchers.IO)

    /**
     * Takes the same request type as reserveMission, so one request object can serve both calls.
     */
    fun cancelReserveMission(req: ReqReserveMission) =
        flow { emit(httpClient.driverService().cancelReserveMission(req)) }.flowOn(Dispatchers.IO)
}
