package com.valtero.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDate

/**
 * The driver's sign-up (KYC) record: the page reached (state), the review status, and every value
 * already sent, used to prefill the forms. Gson needs the LocalDate adapter.
 */
data class Evidence(
    @SerializedName("state")
    val state: String?,
    @SerializedName("evidenceStatus")
    val evidenceStatus: String,
    @SerializedName("registrationOnline")
    val registrationOnline: Boolean,
    @SerializedName("offlineSchedules")
    val offlineSchedules: OfflineScheduleItem?,
    @SerializedName("vehicleType")
    val vehicleType: String,
    @SerializedName("vehicleTypeName")
    val vehicleTypeName: String,
    @SerializedName("provinceId")
    val provinceId: Int,
    @SerializedName("provinceNameRegister")
    val provinceNameRegister: String?,
    @SerializedName("pdpaQuestion2")
    val pdpaQuestion2: Int?,
    @SerializedName("appointmentDateTime")
    val appointmentDateTime: String?,
    @SerializedName("showWelcomeBack")
    val showWelcomeBack: Boolean,
    @SerializedName("promoUrlV2")
    val promoUrlV2: String?,
    @SerializedName("promoSignup")
    val promoSignup: String?,
    @SerializedName("powerOfAttorneyUrl")
    val powerOfAttorneyUrl: String,
    @SerializedName("titleName")
    val titleName: String?,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("firstNameEn")
    val firstNameEn: String?,
    @SerializedName("lastNameEn")
    val lastNameEn: String?,
    @SerializedName("birthDate")
    val birthDate: LocalDate?,
    @SerializedName("citizenId")
    val citizenId: String?,
    @SerializedName("cardAddress")
    val cardAddress: String?,
    @SerializedName("cardSubDistrict")
    val cardSubDistrict: String?,
    @SerializedName("cardDistrict")
    val cardDistrict: String?,
    @SerializedName("cardProvince")
    val cardProvince: String?,
    @SerializedName("cardZipcode")
    val cardZipcode: String?,
    @SerializedName("driverLicenseExpire")
    val driverLicenseExpire: LocalDate?,
    @SerializedName("vehicleBrand")
    val vehicleBrand: String?,
    @SerializedName("vehicleModel")
    val vehicleModel: String?,
    @SerializedName("vehiclePlateNo")
    val vehiclePlateNo: String?,
    @SerializedName("vehiclePlateProvince")
    val vehiclePlateProvince: String?,
    @SerializedName("vehicleColor")
    val vehicleColor: String?,
    @SerializedName("vehicleColor2")
    val vehicleColor2: String?,
    @SerializedName("vehicleRegistrationDate")
    val vehicleRegistrationDate: LocalDate?,
    @SerializedName("bankName")
    val bankName: String?,
    @SerializedName("bankAccountNumber")
    val bankAccountNumber: String?,
    @SerializedName("emergencyFirstName")
    val emergencyFirstName: String?,
    @SerializedName("emergencyPhone")
    val emergencyPhone: String?,
    @SerializedName("emergencyRelationship")
    val emergencyRelationship: String?,
    @SerializedName("referralValteroId")
    val referralValteroId: String?
)
