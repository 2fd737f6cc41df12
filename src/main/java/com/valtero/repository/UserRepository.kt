/*
 * Wraps each driver-account call on the service from httpClient.driverService() in a cold Flow
 * that, when collected, runs the call on Dispatchers.IO and emits its one result. The class keeps
 * no state between calls. Each collection looks up the service again and makes one request, so
 * collecting the same returned flow twice sends the request twice. Nothing here catches
 * exceptions, so any error the call throws reaches the collector.
 */
package com.valtero.repository

import com.valtero.api.HttpClient
import com.valtero.model.ReqAcceptDriverAgreement
import com.valtero.model.ReqAddPdpa
import com.valtero.model.ReqAutoLogin
import com.valtero.model.ReqChangeDevice
import com.valtero.model.ReqForgotAccount
import com.valtero.model.ReqLogin
import com.valtero.model.ReqSignUp
import com.valtero.model.ReqUpdatePromptPay
import com.valtero.model.ReqUpdateSettingV2
import com.valtero.model.ReqUpdateSignUp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class UserRepository(private val httpClient: HttpClient) {

    fun autoLogin(reqAutoLogin: ReqAutoLogin) = flow {
        // The service is looked up inside the flow block, so this happens at collection time on
        // the IO dispatcher, not when autoLogin is called.
        val apiService = httpClient.driverService()
        emit(apiService.autoLogin(reqAutoLogin))
    }.flowOn(Dispatchers.IO)

    fun login(reqLogin: ReqLogin) = flow {
        val apiService = httpClient.driverService()
        emit(apiService.login(reqLogin))
    }.flowOn(Dispatchers.IO)

    /**
     * Here token is a non-null String, whereas serviceOn and offService accept a null token and
     * pass it on unchanged.
     */
    fun logout(
        valteroId: String,
        token: String
    ) = flow {
        val apiService = httpClient.driverService()
        emit(
            apiService.logout(valteroId, token)
        )
    }.flowOn(Dispatchers.IO)

    fun serviceOn(
        valteroId: String,
        token: String?,
        lng: Double,
        lat: Double
    ) = flow {
        val apiService = httpClient.driverService()
        // The coordinates are sent as strings (lng 100.5 becomes "100.5"). The response is
        // discarded, and Unit is emitted once the call returns.
        apiService.onService(valteroId, token, lng.toString(), lat.toString())
        emit(Unit)
    }.flowOn(Dispatchers.IO)

    fun offService(
        valteroId: String,
        token: String?,
        lng: Double,
        lat: Double
    ) = flow {
        val apiService = httpClient.driverService()
        // Unlike serviceOn, the coordinates go to the service as Double values, and the service's
        // response is emitted.
        emit(
            apiService.offService(valteroId, token, lng, lat)
        )
    }.flowOn(Dispatchers.IO)

    fun forgotAccount(
        reqForgotAccount: ReqForgotAccount
    ) = flow {
        val apiService = httpClient.driverService()
        emit(
            apiService.forgotAccount(reqForgotAccount)
        )
    }.flowOn(Dispatchers.IO)

    fun changeDevice(
        req: ReqChangeDevice
    ) = flow {
        val apiService = httpClient.driverService()
        emit(
            apiService.changeDevice(req)
        )
    }.flowOn(Dispatchers.IO)

    fun addPdpa(req: ReqAddPdpa) = flow {
        val apiService = httpClient.driverService()
        emit(
            apiService.addPdpa(req)
        )
    }.flowOn(Dispatchers.IO)

    fun acceptDriverAgreement(req: ReqAcceptDriverAgreement) = flow {
        val apiService = httpClient.driverService()
        emit(
            apiService.acceptDriverAgreement(req)
        )
    }.flowOn(Dispatchers.IO)

    fun signup(
        reqSignUp: ReqSignUp
    ) = flow {
        val apiService = httpClient.driverService()
        emit(
            apiService.signUp(reqSignUp)
        )
    }.flowOn(Dispatchers.IO)

    fun getUserSetting(valteroId: String) = flow {
        val apiService = httpClient.driverService()
        emit(
            apiService.getUserSetting(valteroId)
        )
    }.flowOn(Dispatchers.IO)

    /**
     * Nothing orders this flow against getUserSetting. A caller wanting the updated values must
     * finish collecting this one before collecting a new get.
     */
    fun updateUserSetting(req: ReqUpdateSettingV2) = flow {
        val apiService = httpClient.driverService()
        emit(
            apiService.updateSettingV2(req)
        )
    }.flowOn(Dispatchers.IO)

    fun updateSignup(req: ReqUpdateSignUp) = flow {
        val apiService = httpClient.driverService()
        emit(
            apiService.updateSignUp(req)
        )
    }.flowOn(Dispatchers.IO)

    /**
     * As in the other request-object methods, no field of the request is checked or changed before
     * it is sent.
     */
    fun updatePromptPay(req: ReqUpdatePromptPay) = flow {
        val apiService = httpClient.driverService()
        emit(
            apiService.updatePromptPay(req)
        )
    }.flowOn(Dispatchers.IO)

}
