package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Gson maps citizen to citizen_id and changeDevice to change_device; changeDevice is a String, not
 * a Boolean.
 */
data class ReqForgotAccount(
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("citizen_id")
    val citizen: String,
    @SerializedName("change_device")
    val changeDevice: String
)
