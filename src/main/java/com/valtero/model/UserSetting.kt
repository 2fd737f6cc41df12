package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * One on/off user setting. loading is local only: it marks a row whose update is in flight.
 */
data class UserSetting(
    @SerializedName("id")
    val id: String,
    @SerializedName("text")
    val text: String,
    @SerializedName("value")
    var value: Boolean,
    var loading: Boolean = false
)
