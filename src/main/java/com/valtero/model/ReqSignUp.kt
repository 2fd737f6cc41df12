/*
 * Collects sign-up data (phone, password, a PDPA answer, province, vehicle and delivery types)
 * plus optional UTM tracking values into one JSON body.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * JSON keys are snake_case, unlike the property names, and deliveryType entries may be null.
 */
data class ReqSignUp(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("pdpa_question2")
    val pdpaQuestion2: Int,
    @SerializedName("password")
    val password: String,
    @SerializedName("province_id")
    val provinceId: Int,
    @SerializedName("vehicle_type")
    val vehicleType: String,
    @SerializedName("delivery_type")
    val deliveryType: List<String?>,
    @SerializedName("utm_source")
    val utmSource: String?,
    @SerializedName("utm_medium")
    val utmMedium: String?,
    @SerializedName("utm_campaign")
    val utmCampaign: String?,
)
