/*
 * Holds one location slot with seat counts, a time window, and coordinates with a radius.
 */
package com.valtero.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.time.LocalDateTime

/**
 * Parcelize writes every constructor property to the Parcel, including the mutable header flag.
 */
@Parcelize
data class ResAutoAcceptItem(
    val id: Int,
    val locationName: String,
    val checkInName: String?,
    val maxSeat: Int,
    val seat: Int,
    val startDatetime: LocalDateTime,
    val endDatetime: LocalDateTime,
    val pizzaHut: Boolean,
    val latitude: Double,
    val longitude: Double,
    val radius: Int,
    var header: Boolean = false
): Parcelable
