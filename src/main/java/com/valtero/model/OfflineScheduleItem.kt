/*
 * Parcelable Gson model of one offline schedule entry: address text, coordinates, a seat count and
 * a start/end time window.
 */
package com.valtero.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Start and end times stay raw strings here, unlike MissionHistory's LocalDateTime, so any parsing
 * is left to callers.
 */
@Parcelize
data class OfflineScheduleItem(
    @SerializedName("id")
    val id: Int,
    @SerializedName("address")
    val address: String,
    @SerializedName("addressDetail")
    val addressDetail: String,
    @SerializedName("latitude")
    val latitude: Double,
    @SerializedName("longitude")
    val longitude: Double,
    @SerializedName("seat")
    val seat: Int,
    @SerializedName("startDateTime")
    val startDateTime: String,
    @SerializedName("endDateTime")
    val endDateTime: String,
):Parcelable {
}
