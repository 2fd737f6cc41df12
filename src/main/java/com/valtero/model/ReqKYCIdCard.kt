package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * ID card photo (Base64) and the address printed on it.
 */
data class ReqKYCIdCard(
    @SerializedName("username")
    val username: String,
    @SerializedName("image_url")
    val image_url: String,
    @SerializedName("address")
    val address: String,
    @SerializedName("sub_district")
    val sub_district: String,
    @SerializedName("district")
    val district: String,
    @SerializedName("province")
    val province: String,
    @SerializedName("zipcode")
    val zipcode: String
)
