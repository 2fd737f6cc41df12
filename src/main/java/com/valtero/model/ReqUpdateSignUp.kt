/*
 * Gson body for sign-up details: username, numeric provinceId and vehicleType.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * deliveryType goes out as a JSON array of strings.
 */
data class ReqUpdateSignUp (

    @SerializedName("username")
    val username: String,

    @SerializedName("provinceId")
    val provinceId: Int,

    @SerializedName("vehicleType")
    val vehicleType: String,

    @SerializedName("deliveryType")
    val deliveryType: List<String>
)
