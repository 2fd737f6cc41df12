/*
 * Gson body that checks an OTP against the phone number it was sent to.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Only refCode is renamed, to snake_case ref_code.
 */
data class ReqVerifyOTP (

    @SerializedName("phone")
    val phone: String,

    @SerializedName("otp")
    val otp: String,

    @SerializedName("ref_code")
    val refCode: String

)
