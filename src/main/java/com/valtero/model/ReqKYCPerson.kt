package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * The driver's own photo (Base64).
 */
data class ReqKYCPerson(
    @SerializedName("username")
    val username: String,
    @SerializedName("image_url")
    val image_url: String
)
