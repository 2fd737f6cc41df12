package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Login with the device data sent along; mobilePhone is the username (the phone number).
 */
data class ReqLogin(
    @SerializedName("username")
    val mobilePhone: String,
    @SerializedName("password")
    val password: String,
    @SerializedName("osVersion")
    val osVersion: String?,
    @SerializedName("deviceName")
    val deviceName: String?,
    @SerializedName("simAmount")
    val simAmount: Int,
    @SerializedName("oneSignalId")
    val onesignalId: String?,
    @SerializedName("fcmToken")
    val fcmToken: String?,
    @SerializedName("appVersion")
    val appVersion: String?,
    @SerializedName("androidId")
    val androidId: String?
)
