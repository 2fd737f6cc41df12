/*
 * Gson fills qrCode and qrImage from the qr_code and qr_image JSON keys.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ResQRCodeRobinhood(
    @SerializedName("qr_code")
    val qrCode: String,
    @SerializedName("qr_image")
    val qrImage: String
)
