/*
 * Holds one user's account, profile, payout, zone, vehicle and policy-flag data in a single data
 * class. Gson fills it from JSON, where each @SerializedName gives the key, so a Kotlin name such
 * as valteroId or attribute can differ from its key. The Parcelable implementation lets the whole
 * object be put into an Android Bundle or Intent.
 */
package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize
import java.time.LocalDateTime

/**
 * Parcelize writes each primary-constructor property to the Parcel and reads it back in
 * declaration order, so every added property needs a type Parcelize can handle. Gson fills objects
 * without running this constructor, so a non-null property whose key is missing from the JSON can
 * still hold null, 0 or false. The var properties can change after parsing, and because equals,
 * hashCode and copy use every property, changing one also changes equality.
 */
@Parcelize
data class User(
    @SerializedName("valteroID")
    val valteroId: String,
    @SerializedName("tokenNo")
    val tokenNo: String?,
    @SerializedName("userName")
    val username: String,
    @SerializedName("password")
    val password: String?,
    @SerializedName("status")
    var status: Int,
    @SerializedName("titleName")
    val titleName: String?,
    @SerializedName("firstName")
    val firstName: String?,
    @SerializedName("lastName")
    val lastName: String?,
    @SerializedName("mobile")
    val mobile: String?,
    @SerializedName("rating")
    val rating: Double,
    @SerializedName("bankAccount")
    val bankAccount: String?,
    @SerializedName("bankName")
    val bankName: String?,
    @SerializedName("citizenId")
    val citizenId: String?,
    @SerializedName("idCardAddress")
    val idCardAddress: String?,
    @SerializedName("fullTime")
    val fullTime: Boolean,
    @SerializedName("motorcycleRegistrationNo")
    val motorcycleRegistrationNo: String?,
    @SerializedName("numFavorite")
    val numFavorite: Int,
    @SerializedName("refName")
    val refName: String?,
    @SerializedName("refPhone")
    val refPhone: String?,
    @SerializedName("resultCode")
    val resultCode: Int,
    @SerializedName("attr")
    val attribute: Attribute,
    @SerializedName("zones")
    val zones: MutableList<Zone>?,
    @SerializedName("vehicle")
    val vehicle: OptionData?,

    @SerializedName("showPdpa")
    var showPdpa: Boolean,
    @SerializedName("pdpaQuestion2")
    var pdpaQuestion2: Int?,
    @SerializedName("showDriverContract")
    var showDriverContract: Boolean,
    @SerializedName("autoAcceptSchedule")
    val autoAcceptSchedule: MutableList<AutoAcceptSchedule>?,
    @SerializedName("promoCode")
    val promoCode: String?,
    @SerializedName("promptPayId")
    val promptPayId: String?,
    @SerializedName("nextAcceptTime")
    val nextAcceptTime: LocalDateTime?,
    @SerializedName("temporaryBanTime")
    val temporaryBanTime: LocalDateTime?,
    @SerializedName("serverTime")
    val serverTime: LocalDateTime?,
    @SerializedName("reservationFailAttempts")
    val reservationFailAttempts: Int,
    @SerializedName("sendDocDayLeftExpire")
    val sendDocDayLeftExpire: Int?,
    @SerializedName("driverPromotions")
    var driverPromotions: List<DriverPromotion>?,
    @SerializedName("autoTransferMin")
    var autoTransferMin: Int

) : Parcelable
