/*
 * Gson model pairing a QR code string with an integer status.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class QrCodeStatus(
    @SerializedName("qrCode")
    val qrCode:String,
    @SerializedName("status")
    val status:Int,
) {
}
