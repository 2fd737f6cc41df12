/*
 * Holds one task of a job detail as Gson reads it from JSON, using the SerializedName keys, and
 * can be passed between Android components as a Parcelable. The arrival, completion, phone call
 * and ecodPaid times are var, so they can be set on the same object after it is loaded, while
 * every other field stays fixed.
 */
package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so each field type,
 * including LocalDateTime and the QrCodeTracking list, must be one the plugin can write.
 */
@Parcelize
data class Task(
    @SerializedName("id")
    val id: String,

    @SerializedName("job_detail_id")
    val jobDetailId: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("remark")
    val remark: String?,

    @SerializedName("task_no")
    val taskNo: Int,

    @SerializedName("type")
    val type: String,

    @SerializedName("cash_fee")
    val cashFee: String,

    @SerializedName("actual_arrive_time")
    var actualArriveTime: LocalDateTime?,

    @SerializedName("actual_complete_time")
    var actualCompleteTime: LocalDateTime?,

    @SerializedName("phone_call_time")
    var phoneCallTime: LocalDateTime?,

    @SerializedName("address_name")
    val addressName: String?,

    @SerializedName("address_detail")
    val addressDetail: String?,

    @SerializedName("contact_name")
    val contactName: String?,

    @SerializedName("contact_phone")
    val contactPhone: String?,

    @SerializedName("latitude")
    val latitude: Double,

    @SerializedName("longitude")
    val longitude: Double,

    @SerializedName("ecod")
    val ecod: Double?,

    @SerializedName("ecodStatus")
    val ecodStatus: Int,

    @SerializedName("ecodPaidTime")
    var ecodPaidTime: LocalDateTime?,

    @SerializedName("qr_code_list")
    val qrCodeList: List<QrCodeTracking>
) : Parcelable
