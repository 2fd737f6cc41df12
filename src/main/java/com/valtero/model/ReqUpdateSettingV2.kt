/*
 * Sets one setting, chosen by a string id, to a Boolean value.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key matches its property name.
 */
data class ReqUpdateSettingV2 (
    @SerializedName("valteroId")
    val valteroId: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("value")
    val value: Boolean,
)
