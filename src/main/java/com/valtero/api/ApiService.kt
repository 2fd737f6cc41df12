/*
 * Declares the HTTP endpoints the app calls on its main backend as a Retrofit interface. Retrofit
 * generates the implementation at runtime, and each relative path resolves against the base URL of
 * the Retrofit instance that creates it. Every method is a suspend function, so it must be called
 * from a coroutine and suspends until the reply is converted. Many routes identify the driver by a
 * valtero_id value, and the mission and zone routes also use a token, both placed in the URL path
 * or query. The remaining routes post request objects that the configured converter serializes.
 * Replies come back wrapped in BaseResponseMessage, ResponseMessage or Response envelopes, or as
 * bare types.
 */
package com.valtero.api

import com.valtero.api.request.ReqFullDayPoint
import com.valtero.api.request.ReqIgnoreMission
import com.valtero.api.request.ReqPointDetailComplete
import com.valtero.api.response.News
import com.valtero.api.response.PointDetailCompleteResponse
import com.valtero.api.response.Response
import com.valtero.model.BaseResponseMessage
import com.valtero.model.Evidence
import com.valtero.model.MissionDetail
import com.valtero.model.NewsUnreadItem
import com.valtero.model.OfflineScheduleItem
import com.valtero.model.OptionData
import com.valtero.model.ReqAcceptDriverAgreement
import com.valtero.model.ReqAddPdpa
import com.valtero.model.ReqAutoLogin
import com.valtero.model.ReqAutoTransfer
import com.valtero.model.ReqCancelAutoAccept
import com.valtero.model.ReqChangeDevice
import com.valtero.model.ReqCheckQRCodeRobinhood
import com.valtero.model.ReqEcodQrCode
import com.valtero.model.ReqForgotAccount
import com.valtero.model.ReqInstalledApp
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
import com.valtero.model.ReqLogin
import com.valtero.model.ReqNotPayRobinhood
import com.valtero.model.ReqOfflineInfo
import com.valtero.model.ReqOfflineOther
import com.valtero.model.ReqParcelScanQr
import com.valtero.model.ReqPhone
import com.valtero.model.ReqQRCodeRobinhood
import com.valtero.model.ReqRatingMission
import com.valtero.model.ReqRefPerson
import com.valtero.model.ReqReserveAutoAccept
import com.valtero.model.ReqReserveMission
import com.valtero.model.ReqSignUp
import com.valtero.model.ReqSkipTraining
import com.valtero.model.ReqStartAutoAccept
import com.valtero.model.ReqUpdateDeposit
import com.valtero.model.ReqUpdatePromptPay
import com.valtero.model.ReqUpdateSettingV2
import com.valtero.model.ReqUpdateSignUp
import com.valtero.model.ReqUsername
import com.valtero.model.ReqVerifyOTP
import com.valtero.model.ResAutoAccept
import com.valtero.model.ResAutoAcceptList
import com.valtero.model.ResCancelReserveMission
import com.valtero.model.ResCheckEcodStatus
import com.valtero.model.ResCompleteMission
import com.valtero.model.ResDashboard
import com.valtero.model.ResDriverZones
import com.valtero.model.ResEcodQrCode
import com.valtero.model.ResHeatmap
import com.valtero.model.ResInitialApp
import com.valtero.model.ResNewAutoAcceptDetail
import com.valtero.model.ResQRCodeRobinhood
import com.valtero.model.ResRatingDetail
import com.valtero.model.ResRegenOTP
import com.valtero.model.ResReserveMission
import com.valtero.model.ResSetting
import com.valtero.model.ResShiftDetail
import com.valtero.model.ResSignUpInitial
import com.valtero.model.ResTransactionLogs
import com.valtero.model.ResTransactionReport
import com.valtero.model.ResUpdateDeposit
import com.valtero.model.ResZoneInitial
import com.valtero.model.TransactionSummary
import com.valtero.model.User
import com.valtero.model.ZoneShiftReserveRequest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * No method returns Retrofit's own Response wrapper, so a non-2xx reply is thrown as an
 * HttpException instead of being returned. Network and conversion failures are also thrown, so
 * callers need to catch exceptions around each call. Path values are URL-encoded before
 * substitution, so a value such as "a/b" becomes "a%2Fb" and cannot add extra segments.
 */
interface ApiService {

    @GET("v2/initial")
    suspend fun getInitialApp(): ResInitialApp

    @GET("app/version")
    suspend fun getAppVersion(): BaseResponseMessage<Int?>

    @POST("login")
    suspend fun login(@Body reqLogin: ReqLogin): User

    @POST("autoLogin")
    suspend fun autoLogin(@Body reqAutoLogin: ReqAutoLogin): User

    @POST("signup/v2/dashboard")
    suspend fun initDashboard(@Body reqUsername: ReqUsername): BaseResponseMessage<ResDashboard>

    /**
     * Response here is the app's own envelope from com.valtero.api.response, not Retrofit's
     * Response, so the HTTP status is not exposed and errors still throw.
     */
    @GET("v2/news/unread/count")
    suspend fun newsUnreadCount(@Query("valtero_id") valteroId: String): Response<NewsUnreadItem>

    @GET("v2/news/{news_id}")
    suspend fun newsDetail(
        @Path("news_id") newsId: String,
        @Query("valtero_id") valteroId: String,
        @Query("lang") lang: String
    ): Response<News>

    /**
     * token is nullable in the signature but fills a path segment. Retrofit throws
     * IllegalArgumentException for a null path value before any request is sent, and this holds
     * for every nullable token parameter below.
     */
    @GET("v3/mission/{mission_id}/{valtero_id}/{token}")
    suspend fun missionDetail(
        @Path("mission_id") missionId: String,
        @Path("valtero_id") valteroId: String,
        @Path("token") token: String?
    ): BaseResponseMessage<MissionDetail>

    /**
     * Path segments are filled by name, not by argument order, and latitude comes before longitude
     * in this URL. Doubles are written with toString, so 13.7563 becomes "13.7563", while 0.0001
     * becomes "1.0E-4". reserveId is a query parameter and is left out of the URL entirely when
     * null.
     */
    @GET("acceptMissionV2/{valtero_id}/{token}/{mission_id}/{android_id}/{latitude}/{longitude}")
    suspend fun acceptMission(
        @Path("valtero_id") valteroId: String,
        @Path("token") token: String?,
        @Path("mission_id") missionId: String,
        @Path("android_id") androidId: String,
        @Path("latitude") latitude: Double,
        @Path("longitude") longitude: Double,
        @Query("reserve_id") reserveId: String?
    ): ResponseMessage<*>

    /**
     * The Boolean result is decoded directly from the response body, so the configured converter
     * must accept a bare true or false.
     */
    @GET("startMission/{valtero_id}/{token}/{mission_id}/{latitude}/{longitude}")
    suspend fun startMission(
        @Path("valtero_id") valteroId: String,
        @Path("token") token: String?,
        @Path("mission_id") missionId: String,
        @Path("latitude") latitude: Double,
        @Path("longitude") longitude: Double
    ): Boolean

    /**
     * waitingForAdmin is sent as integer text. time, like token, must not be null because both are
     * path values.
     */
    @GET("v2/completedMission/{valtero_id}/{token}/{mission_id}/{latitude}/{longitude}/{waiting_for_admin}/{time}")
    suspend fun completedMission(
        @Path("valtero_id") valteroId: String,
        @Path("token") token: String?,
        @Path("mission_id") missionId: String,
        @Path("latitude") latitude: Double,
        @Path("longitude") longitude: Double,
        @Path("waiting_for_admin") waitingForAdmin: Int,
        @Path("time") time: String?
    ): ResponseMessage<ResCompleteMission>

    /**
     * The reply body is read as a plain String, which needs a converter able to produce one.
     */
    @GET("logOut/{valtero_id}/{token}")
    suspend fun logout(
        @Path("valtero_id") valteroId: String,
        @Path("token") token: String
    ): String

    @GET("setting/{valtero_id}")
    suspend fun getUserSetting(@Path("valtero_id") valteroId: String): BaseResponseMessage<ResSetting>

    @POST("v2/setting")
    suspend fun updateSettingV2(@Body req: ReqUpdateSettingV2): BaseResponseMessage<*>

    /**
     * Returns Unit, so no body value reaches the caller. The path takes lng before lat, both as
     * caller-formatted Strings, while acceptMission and startMission take latitude first as
     * Doubles.
     */
    @GET("onService/{valtero_id}/{token}/{lng}/{lat}")
    suspend fun onService(@Path("valtero_id") valteroId: String, @Path("token") token: String?,
                          @Path("lng") lng: String, @Path("lat") lat: String)

    /**
     * The parameters lng and lat fill the longitude and latitude segments, which come longitude
     * first in this URL.
     */
    @GET("offService/{valtero_id}/{token}/{longitude}/{latitude}")
    suspend fun offService(@Path("valtero_id") valteroId: String, @Path("token") token: String?,
                           @Path("longitude") lng: Double, @Path("latitude") lat: Double): String

    /**
     * No result is returned, so only a thrown exception signals failure.
     */
    @POST("installedApp")
    suspend fun installedApp(@Body reqInstalledApp: ReqInstalledApp)

    @POST("otp/regen")
    suspend fun regenOTP(@Body reqPhone: ReqPhone): BaseResponseMessage<ResRegenOTP>

    @POST("otp/verify")
    suspend fun verifyOTP(@Body reqVerifyOTP: ReqVerifyOTP): BaseResponseMessage<String?>

    @POST("signup")
    suspend fun signUp(@Body reqSignUp: ReqSignUp): BaseResponseMessage<*>

    @POST("deposit")
    suspend fun updateDeposit(@Body reqUpdateDeposit: ReqUpdateDeposit): BaseResponseMessage<ResUpdateDeposit>

    @POST("forgot_account")
    suspend fun forgotAccount(@Body reqForgotAccount: ReqForgotAccount): BaseResponseMessage<*>

    @POST("v2/rating/mission")
    suspend fun ratingMission(@Body reqRating: ReqRatingMission): BaseResponseMessage<*>

    @POST("parcel/scan_qr")
    suspend fun parcelScanQr(@Body req: ReqParcelScanQr): BaseResponseMessage<*>

    @POST("point/add")
    suspend fun addPoint(@Body request: ReqFullDayPoint?): BaseResponseMessage<*>

    @POST("v2/point/detail")
    suspend fun updatePoint(@Body request: ReqPointDetailComplete): BaseResponseMessage<PointDetailCompleteResponse>

    @POST("change_device")
    suspend fun changeDevice(@Body req: ReqChangeDevice): BaseResponseMessage<*>

    @POST("signup/phone/verify")
    suspend fun verifyPhone(@Body reqPhone: ReqPhone): BaseResponseMessage<String?>

    @POST("signup/activate")
    suspend fun signupActivateUser(@Body req: ReqUsername): BaseResponseMessage<*>

    @POST("signup/reset")
    suspend fun signupReset(@Body req: ReqUsername): BaseResponseMessage<*>

    @POST("signup/update")
    suspend fun updateSignUp(@Body reqSignUp: ReqUpdateSignUp): BaseResponseMessage<*>

    @POST("signup/training/skip")
    suspend fun skipTraining(@Body req: ReqSkipTraining): BaseResponseMessage<*>

    /**
     * filterByDate is placed in the path as given, with its characters URL-encoded, so it must
     * already be in the format the route expects.
     */
    @GET("transaction/logs/{valtero_id}/{filter_by_date}")
    suspend fun getTransactionLogs(
        @Path("valtero_id") valteroId: String,
        @Path("filter_by_date") filterByDate: String
    ): BaseResponseMessage<List<ResTransactionLogs>>

    /**
     * paymentType is dropped from the query when null, while page and size are always sent; for
     * example, null, 0 and 20 give ?page=0&size=20.
     */
    @GET("transaction/report/{valtero_id}/{filter_by_date}")
    suspend fun getTransactionReport(
        @Path("valtero_id") valteroId: String,
        @Path("filter_by_date") filterByDate: String,
        @Query("payment_type") paymentType: String?,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): BaseResponseMessage<ResTransactionReport>

    @GET("transaction/summary/{valtero_id}")
    suspend fun getTransactionSummary(@Path("valtero_id") valteroId: String): BaseResponseMessage<TransactionSummary>

    /**
     * Only valtero_id is a placeholder here; the final token segment is literal text in the route.
     */
    @GET("getRatingDetail/{valtero_id}/token")
    suspend fun getRatingDetail(@Path("valtero_id") valteroId: String): ResRatingDetail

    @POST("v2/mission/reserve")
    suspend fun reserveMission(@Body req: ReqReserveMission): BaseResponseMessage<ResReserveMission>

    /**
     * Takes the same request type as reserveMission, so the same request object can be passed to
     * undo a reservation.
     */
    @POST("v2/mission/cancel-reserve")
    suspend fun cancelReserveMission(@Body req: ReqReserveMission): BaseResponseMessage<ResCancelReserveMission>

    @POST("v2/mission/ignore")
    suspend fun ignoreMission(@Body reqIgnoreMission: ReqIgnoreMission): Response<*>

    @POST("promptpay")
    suspend fun updatePromptPay(@Body req: ReqUpdatePromptPay): BaseResponseMessage<*>

    @POST("auto-transfer")
    suspend fun autoTransfer(@Body req: ReqAutoTransfer): BaseResponseMessage<*>

    @POST("contract")
    suspend fun acceptDriverAgreement(@Body req: ReqAcceptDriverAgreement): ResponseMessage<*>

    @POST("pdpa")
    suspend fun addPdpa(@Body req: ReqAddPdpa): ResponseMessage<*>

    @POST("gbprime/gen_qr_code")
    suspend fun genEcodQrCode(@Body req: ReqEcodQrCode): BaseResponseMessage<ResEcodQrCode>

    /**
     * checkEcodStatus reuses the ReqEcodQrCode request type from genEcodQrCode.
     */
    @POST("gbprime/check_status")
    suspend fun checkEcodStatus(@Body req: ReqEcodQrCode): BaseResponseMessage<ResCheckEcodStatus>

    @POST("robinhood/gen_qr_code")
    suspend fun getQRCodeRobinhood(@Body req: ReqQRCodeRobinhood): BaseResponseMessage<ResQRCodeRobinhood>

    /**
     * The payload is typed Any, so its runtime type depends on what the converter produces, and
     * callers must check it before use.
     */
    @POST("robinhood/check_status")
    suspend fun checkQRCodeRobinhood(@Body req: ReqCheckQRCodeRobinhood): BaseResponseMessage<Any>

    @POST("robinhood/not_pay")
    suspend fun notPayRobinhood(@Body req: ReqNotPayRobinhood): BaseResponseMessage<Any>

    /**
     * Arguments list valteroId and token first, but the URL is built as date, shift_id,
     * valtero_id, token because segments bind by name. All eight Boolean flags are always sent,
     * for example doc=true&food=false.
     */
    @GET("zone/{date}/{shift_id}/{valtero_id}/{token}")
    suspend fun getShiftDetail(
        @Path("valtero_id") valteroId: String,
        @Path("token") token: String?,
        @Path("date") date: String,
        @Path("shift_id") shiftId: Int,
        @Query("doc") doc: Boolean,
        @Query("food") food: Boolean,
        @Query("box1") box1: Boolean,
        @Query("box2") box2: Boolean,
        @Query("box3") box3: Boolean,
        @Query("box4") box4: Boolean,
        @Query("parcel_small") parcelSmall: Boolean,
        @Query("parcel_big") parcelBig: Boolean
    ): BaseResponseMessage<ResShiftDetail>

    /**
     * Uses the same flags and path layout as getShiftDetail, without the shift_id segment.
     */
    @GET("zone/{date}/{valtero_id}/{token}")
    suspend fun getDriverZones(
        @Path("valtero_id") valteroId: String,
        @Path("token") token: String?,
        @Path("date") date: String,
        @Query("doc") doc: Boolean,
        @Query("food") food: Boolean,
        @Query("box1") box1: Boolean,
        @Query("box2") box2: Boolean,
        @Query("box3") box3: Boolean,
        @Query("box4") box4: Boolean,
        @Query("parcel_small") parcelSmall: Boolean,
        @Query("parcel_big") parcelBig: Boolean
    ): BaseResponseMessage<ResDriverZones>

    /**
     * token is non-null here, so the null path failure of the other zone routes cannot occur from
     * this signature.
     */
    @GET("zone/date/{valtero_id}/{token}")
    suspend fun getZoneInitial(
        @Path("valtero_id") valteroId: String,
        @Path("token") token: String
    ): BaseResponseMessage<ResZoneInitial>

    @POST("zone")
    suspend fun reserveZoneShift(
        @Body reserveRequest: ZoneShiftReserveRequest
    ): BaseResponseMessage<*>

    /**
     * valteroId is nullable, but as a path value a null still raises IllegalArgumentException.
     */
    @GET("heatmap/{valtero_id}")
    suspend fun getHeatmap(
        @Path("valtero_id") valteroId: String?
    ): BaseResponseMessage<ResHeatmap>

    @GET("v2/editjob/delivery_type/{mission_id}/{valtero_id}/{token}")
    suspend fun getEditJobDeliveryType(
        @Path("mission_id") missionId: String,
        @Path("valtero_id") valteroId: String,
        @Path("token") token: String?
    ): BaseResponseMessage<List<OptionData>>

    @GET("v2/auto-accept/{valtero_id}")
    suspend fun getAutoAccept(
        @Path("valtero_id") valteroId: String
    ): BaseResponseMessage<ResAutoAccept>

    /**
     * Unlike getAutoAccept, the reply is decoded as a bare ResAutoAcceptList with no
     * BaseResponseMessage envelope.
     */
    @GET("v2/auto-accept/list/{valtero_id}")
    suspend fun getAutoAcceptList(@Path("valtero_id") valteroId: String): ResAutoAcceptList

    @POST("auto-accept")
    suspend fun startAutoAccept(
        @Body req: ReqStartAutoAccept
    ): BaseResponseMessage<*>

    @POST("auto-accept/cancel")
    suspend fun cancelAutoAccept(
        @Body req: ReqCancelAutoAccept
    ): BaseResponseMessage<*>

    /**
     * Returns an Int payload, while startAutoAccept and cancelAutoAccept use a star projection, so
     * their payload can only be read as Any?.
     */
    @POST("auto-accept/reserve")
    suspend fun reserveAutoAccept(
        @Body req: ReqReserveAutoAccept
    ): BaseResponseMessage<Int>

    /**
     * Each signup/v2 submit_form route posts one section of the signup form as its own request
     * type and returns an untyped envelope.
     */
    @POST("signup/v2/submit_form/person")
    suspend fun submitPerson(
        @Body req: ReqKYCPerson
    ): BaseResponseMessage<*>

    @POST("signup/v2/submit_form/info")
    suspend fun submitInfo(
        @Body req: ReqKYCInfo
    ): BaseResponseMessage<*>

    @POST("signup/v2/submit_form/id_card")
    suspend fun submitIdCard(
        @Body req: ReqKYCIdCard
    ): BaseResponseMessage<*>

    @POST("signup/v2/submit_form/id_card_vehicle_owner")
    suspend fun submitIdCardVehicleOwner(
        @Body req: ReqKYCIdCardVehicleOwner
    ): BaseResponseMessage<*>

    @POST("signup/v2/submit_form/criminal_record")
    suspend fun submitCriminalRecord(
        @Body req: ReqKYCCriminalRecord
    ): BaseResponseMessage<*>

    @POST("signup/v2/submit_form/selfie_id_card")
    suspend fun submitSelfieIdCard(
        @Body req: ReqKYCSelfieIdCard
    ): BaseResponseMessage<*>

    @POST("signup/v2/submit_form/driver_license")
    suspend fun submitDriverLicense(
        @Body req: ReqKYCDriverLicense
    ): BaseResponseMessage<*>

    @POST("signup/v2/submit_form/vehicle_plate")
    suspend fun submitVehiclePlate(
        @Body req: ReqKYCVehiclePlate
    ): BaseResponseMessage<*>

    @POST("signup/v2/submit_form/vehicle_registration_book")
    suspend fun submitVehicleRegistrationBook(
        @Body req: ReqKYCVehicleRegistrationBook
    ): BaseResponseMessage<*>

    @POST("signup/v2/submit_form/vehicle")
    suspend fun submitVehicle(
        @Body req: ReqKYCVehicle
    ): BaseResponseMessage<*>

    @POST("signup/v2/submit_form/bank")
    suspend fun submitBank(
        @Body req: ReqKYCBank
    ): BaseResponseMessage<*>

    @POST("signup/v2/submit_form/ref_person")
    suspend fun submitRefPerson(
        @Body req: ReqRefPerson
    ): BaseResponseMessage<*>

    @POST("signup/offline/submit_form/info")
    suspend fun submitOfflineInfo(
        @Body req: ReqOfflineInfo
    ): BaseResponseMessage<*>

    @POST("signup/offline/submit_form/other")
    suspend fun submitOfflineOther(
        @Body req: ReqOfflineOther
    ): BaseResponseMessage<*>

    /**
     * This and the lookup routes below send no valtero_id or token.
     */
    @GET("signup/init")
    suspend fun getSignUpInitial(): BaseResponseMessage<ResSignUpInitial>

    @GET("provinces")
    suspend fun getProvinces(): BaseResponseMessage<List<String>>

    @GET("banks")
    suspend fun getBanks(): BaseResponseMessage<List<String>>

    /**
     * motorcycle is always sent, for example car/brand?motorcycle=true, and getCarModels also
     * sends brand as a query value.
     */
    @GET("car/brand")
    suspend fun getCarBrands(
        @Query("motorcycle") motorcycle: Boolean
    ): BaseResponseMessage<List<String>>

    @GET("car/model")
    suspend fun getCarModels(
        @Query("brand") brand: String,
        @Query("motorcycle") motorcycle: Boolean
    ): BaseResponseMessage<List<String>>

    /**
     * Keyed by username in the path rather than by valtero_id.
     */
    @GET("signup/evidence-info/{username}")
    suspend fun getEvidenceInfo(@Path("username") username: String): BaseResponseMessage<Evidence>

    /**
     * provinceId is an Int written as decimal text, so 10 fills the last segment as "10".
     */
    @GET("signup/offline/schedule/{vehicle_type}/{province_id}")
    suspend fun getOfflineSchedule(
        @Path("vehicle_type") vehicleType: String,
        @Path("province_id") provinceId: Int
    ): BaseResponseMessage<List<OfflineScheduleItem>>

    /**
     * Here autoId goes in the path while valteroId is a query parameter.
     */
    @GET("auto-accept/new/{auto_id}")
    suspend fun getNewAutoAcceptDetail(
        @Path("auto_id") autoId: Int,
        @Query("valtero_id") valteroId: String
    ): BaseResponseMessage<ResNewAutoAcceptDetail>

}
