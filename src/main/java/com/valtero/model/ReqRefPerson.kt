/*
 * Holds a person's username, signature image, emergency contact, referral id and vehicle plate as
 * one request body, each sent under its annotated JSON key.
 */
package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so an instance can travel inside an Android Bundle or
 * Intent unchanged.
 */
@Parcelize
data class ReqRefPerson(
    @SerializedName("username")
    val username: String,
    @SerializedName("driverSignatureImage")
    val driverSignatureImage: String,
    @SerializedName("emergencyFullName")
    val emergencyFullName: String,
    @SerializedName("emergencyPhone")
    val emergencyPhone: String,
    @SerializedName("emergencyRelationship")
    val emergencyRelationship: String,
    @SerializedName("referralValteroId")
    val referralValteroId: String,
    @SerializedName("vehiclePlateNo")
    val vehiclePlateNo: String,
    @SerializedName("vehiclePlateProvince")
    val vehiclePlateProvince: String,
): Parcelable
