/*
 * Describes one planned calendar entry for a valtero: an id, optional start and end times, a title
 * and description, a latitude and longitude, and whether the valtero is full time, with fields
 * named by their Gson JSON keys.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

data class FullTimeCalendar(@field:SerializedName("valteroId") val valteroId: String,
                            @field:SerializedName("planStartTime") val planStartTime: LocalDateTime?,
                            @field:SerializedName("planEndTime") val planEndTime: LocalDateTime?,
                            @field:SerializedName("title") val title: String,
                            @field:SerializedName("desc") val desc: String,
                            @field:SerializedName("lat") val lat: Double,
                            @field:SerializedName("lng") val lng: Double,
                            @field:SerializedName("isFullTimeValtero") val isFullTimeValtero: Boolean
)
