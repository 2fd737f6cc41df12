package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Personal data for an offline (on-site) registration with the chosen schedule.
 */
data class ReqOfflineInfo(
    @SerializedName("username")
    val username: String,
    @SerializedName("schedule_id")
    val schedule_id: Int,
    @SerializedName("title_name")
    val title_name: String,
    @SerializedName("firstname")
    val firstname: String,
    @SerializedName("lastname")
    val lastname: String,
    @SerializedName("valtero_id")
    val valtero_id: String,
    @SerializedName("question")
    val question: String?
)
