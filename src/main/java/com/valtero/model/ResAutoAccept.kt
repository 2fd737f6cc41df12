/*
 * Holds one server response decoded by Gson from JSON: a location point with a radius, a start and
 * end time window, the server's current time, job and break timing counts, and nullable text and
 * area fields.
 */
package com.valtero.model

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * Gson fills these fields by the SerializedName keys through reflection, not through this
 * constructor, so Kotlin's null checks are not run on decoded data; awaitingTimeSeconds and
 * breakDurationSeconds count seconds, while allBreakDurationMinutes counts minutes.
 */
data class ResAutoAccept (
    @SerializedName("id") val id: Int,
    @SerializedName("status") val status: Int,
    @SerializedName("locationName") val locationName: String?,
    @SerializedName("checkInName") val checkInName: String?,
    @SerializedName("latitude") val latitude: Double,
    @SerializedName("longitude") val longitude: Double,
    @SerializedName("radius") val radius: Int,
    @SerializedName("cancelable") val cancelable: Boolean,
    @SerializedName("startDateTime") val startDateTime: LocalDateTime,
    @SerializedName("endDateTime") val endDateTime: LocalDateTime,
    @SerializedName("lastStartDateTime") val lastStartDateTime: LocalDateTime?,
    @SerializedName("info") val info: String?,
    @SerializedName("pizzaHut") val pizzaHut: Boolean,
    @SerializedName("serverDateTime") val serverDateTime: LocalDateTime,
    @SerializedName("lastCompleteJobDateTime") val lastCompleteJobDateTime: LocalDateTime?,
    @SerializedName("awaitingTimeSeconds") val awaitingTimeSeconds: Int,
    @SerializedName("breakDurationSeconds") val breakDurationSeconds: Int,
    @SerializedName("allBreakDurationMinutes") val allBreakDurationMinutes: Int,
    @SerializedName("haveJob") val haveJob: Boolean,
    @SerializedName("area") val area: Area?
)
