/*
 * Holds one dashboard response as Gson builds it from JSON, each field bound to the key named in
 * its SerializedName annotation, with the nested Document and Training lists decoded by the same
 * mapping.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Fields typed with a question mark, from provinceSignupName through openBoxText, may hold null
 * when the JSON value is null or absent, while the rest are declared non-null for Kotlin callers.
 */
data class ResDashboard(
    @SerializedName("evidenceId")
    val evidenceId: Int,
    @SerializedName("evidenceStatus")
    val evidenceStatus: String,
    @SerializedName("documents")
    val documents: List<Document>,
    @SerializedName("trainings")
    val trainings: List<Training>,
    @SerializedName("evidenceRemark")
    val evidenceRemark: String,
    @SerializedName("registrationOnline")
    val registrationOnline: Boolean,
    @SerializedName("openExam")
    val openExam: Boolean,
    @SerializedName("fullName")
    val fullName: String,
    @SerializedName("vehicleType")
    val vehicleType: String,
    @SerializedName("provinceSignupName")
    val provinceSignupName: String?,
    @SerializedName("appointmentDateTime")
    val appointmentDateTime: String?,
    @SerializedName("pdpaQuestion2")
    val pdpaQuestion2: Int,
    @SerializedName("dayLeftExpire")
    val dayLeftExpire: Int?,
    @SerializedName("promoSignup")
    val promoSignup: String?,
    @SerializedName("openBoxUrl")
    val openBoxUrl: String?,
    @SerializedName("openBoxText")
    val openBoxText: String?
)
