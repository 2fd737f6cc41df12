/*
 * Wraps each sign-up and identity-verification request to the driver service in a cold Flow that
 * emits that call's single response. Every method asks httpClient for driverService() inside the
 * flow block, so nothing is sent until a caller collects, and each new collection sends the
 * request again. flowOn(Dispatchers.IO) runs the call on the IO dispatcher while the collector
 * keeps its own context. The methods share no state besides httpClient and enforce no order among
 * the submit steps. If a call throws, the exception reaches the collector.
 */
package com.valtero.repository

import com.valtero.model.BaseResponseMessage
import com.valtero.model.Evidence
import com.valtero.model.OfflineScheduleItem
import com.valtero.model.ReqKYCBank
import com.valtero.model.ReqKYCCriminalRecord
import com.valtero.model.ReqKYCDriverLicense
import com.valtero.model.ReqKYCIdCard
import com.valtero.model.ReqKYCIdCardVehicleOwner
import com.valtero.model.ReqKYCInfo
import com.valtero.model.ReqKYCPerson
import com.valtero.model.ReqKYCSelfieIdCard
import com.valtero.model.ReqKYCVehicle
import com.valtero.model.ReqKYCVehiclePlate
import com.valtero.model.ReqKYCVehicleRegistrationBook
import com.valtero.model.ReqOfflineInfo
import com.valtero.model.ReqOfflineOther
import com.valtero.model.ReqRefPerson
import com.valtero.model.ReqSkipTraining
import com.valtero.model.ReqUsername
import com.valtero.model.ResDashboard
import com.valtero.model.ResSignUpInitial
import com.valtero.api.HttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * The HttpClient is the only dependency, and each method fetches driverService() from it again on
 * every collection rather than holding a service instance.
 */
class SignupRepository(private val httpClient: HttpClient) {

    /**
     * Takes no input. The response is fetched on collection, so collecting twice issues two
     * requests.
     */
    fun getSignUpInitial(): Flow<BaseResponseMessage<ResSignUpInitial>> =
        flow { emit(httpClient.driverService().getSignUpInitial()) }.flowOn(Dispatchers.IO)

    /**
     * username is passed through unchanged, and empty or blank values are not checked here.
     */
    fun getEvidenceInfo(username: String): Flow<BaseResponseMessage<Evidence>> =
        flow { emit(httpClient.driverService().getEvidenceInfo(username)) }.flowOn(Dispatchers.IO)

    fun initDashboard(reqUsername: ReqUsername): Flow<BaseResponseMessage<ResDashboard>> =
        flow { emit(httpClient.driverService().initDashboard(reqUsername)) }.flowOn(Dispatchers.IO)

    /**
     * The submit methods from here through submitRefPerson all return BaseResponseMessage<Any?>,
     * so callers get no typed result data.
     */
    fun submitInfo(req: ReqKYCInfo): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitInfo(req)) }.flowOn(Dispatchers.IO)

    fun submitSelfieIdCard(req: ReqKYCSelfieIdCard): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitSelfieIdCard(req)) }.flowOn(Dispatchers.IO)

    fun submitIdCard(req: ReqKYCIdCard): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitIdCard(req)) }.flowOn(Dispatchers.IO)

    fun submitPerson(req: ReqKYCPerson): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitPerson(req)) }.flowOn(Dispatchers.IO)

    fun submitDriverLicense(req: ReqKYCDriverLicense): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitDriverLicense(req)) }.flowOn(Dispatchers.IO)

    fun submitVehiclePlate(req: ReqKYCVehiclePlate): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitVehiclePlate(req)) }.flowOn(Dispatchers.IO)

    fun submitVehicle(req: ReqKYCVehicle): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitVehicle(req)) }.flowOn(Dispatchers.IO)

    fun submitIdCardVehicleOwner(req: ReqKYCIdCardVehicleOwner): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitIdCardVehicleOwner(req)) }.flowOn(Dispatchers.IO)

    fun submitVehicleRegistrationBook(req: ReqKYCVehicleRegistrationBook): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitVehicleRegistrationBook(req)) }.flowOn(Dispatchers.IO)

    fun submitBank(req: ReqKYCBank): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitBank(req)) }.flowOn(Dispatchers.IO)

    fun submitCriminalRecord(req: ReqKYCCriminalRecord): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitCriminalRecord(req)) }.flowOn(Dispatchers.IO)

    fun submitRefPerson(req: ReqRefPerson): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitRefPerson(req)) }.flowOn(Dispatchers.IO)

    /**
     * Both filters go straight into the service call as given. For example, provinceId 10 is
     * forwarded with no range check.
     */
    fun getOfflineSchedule(vehicleType: String, provinceId: Int): Flow<BaseResponseMessage<List<OfflineScheduleItem>>> =
        flow { emit(httpClient.driverService().getOfflineSchedule(vehicleType, provinceId)) }.flowOn(Dispatchers.IO)

    fun submitOfflineInfo(req: ReqOfflineInfo): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitOfflineInfo(req)) }.flowOn(Dispatchers.IO)

    fun submitOfflineOther(req: ReqOfflineOther): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().submitOfflineOther(req)) }.flowOn(Dispatchers.IO)

    /**
     * Maps to the service's signupReset call, not to a method named reset.
     */
    fun reset(req: ReqUsername): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().signupReset(req)) }.flowOn(Dispatchers.IO)

    /**
     * Likewise maps to signupActivateUser.
     */
    fun activateUser(req: ReqUsername): Flow<BaseResponseMessage<Any?>> =
        flow { emit(httpClient.driverService().signupActivateUser(req)) }.flowOn(Dispatchers.IO)

    /**
     * Unlike the other methods, this one is marked suspend, so it must be called from a coroutine.
     * The request itself still waits until the returned flow is collected.
     */
    suspend fun skipTraining(req: ReqSkipTraining) : Flow<BaseResponseMessage<Any?>> =
        flow{emit(httpClient.driverService().skipTraining(req))}.flowOn(Dispatchers.IO)
}
