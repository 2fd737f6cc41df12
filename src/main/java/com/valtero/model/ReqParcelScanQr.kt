/*
 * Holds a scan request for a job detail: three required ids, an optional address name and detail,
 * and the list of QR code statuses.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName

data class ReqParcelScanQr(
    @SerializedName("valteroId")
    val valteroId: String,
    @SerializedName("jobId")
    val jobId: String,
    @SerializedName("jobDetailId")
    val jobDetailId: String,
    @SerializedName("addressName")
    val addressName: String?,
    @SerializedName("addressDetail")
    val addressDetail: String?,
    @SerializedName("items")
    val items: List<QrCodeStatus>,
)
