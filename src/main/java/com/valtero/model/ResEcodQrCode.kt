/*
 * Carries a reference number and QR code text decoded by Gson.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ResEcodQrCode(
  @SerializedName("refNo") val refNo: String,
  @SerializedName("qrCodeText") val qrCodeText: String
)
