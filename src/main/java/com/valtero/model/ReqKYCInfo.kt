package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Personal data form; birth_date is yyyy-MM-dd, question the answer to the sign-up question.
 */
data class ReqKYCInfo(
    @SerializedName("username")
    val username: String,
    @SerializedName("title_name")
    val title_name: String,
    @SerializedName("firstname")
    val firstname: String,
    @SerializedName("lastname")
    val lastname: String,
    @SerializedName("title_name_en")
    val title_name_en: String,
    @SerializedName("firstname_en")
    val firstname_en: String,
    @SerializedName("lastname_en")
    val lastname_en: String,
    @SerializedName("birth_date")
    val birth_date: String,
    @SerializedName("citizen_id")
    val citizen_id: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("question")
    val question: String?
)
