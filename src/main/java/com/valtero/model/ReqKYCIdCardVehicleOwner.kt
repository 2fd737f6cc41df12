package com.valtero.model

import com.google.gson.annotations.SerializedName

/**
 * ID card of the vehicle owner; image_url is null when the driver owns the vehicle.
 */
data class ReqKYCIdCardVehicleOwner(
    @SerializedName("username")
    val username: String,
    @SerializedName("image_url")
    val image_url: String?,
    @SerializedName("is_owner")
    val is_owner: Boolean
)
