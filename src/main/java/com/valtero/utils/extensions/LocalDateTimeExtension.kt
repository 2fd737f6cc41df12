/*
 * Formats java.time values with fixed patterns and converts between LocalDateTime and
 * java.util.Date through the system default zone. It also maps a date-time to a short Thai weekday
 * label. The formatters are built once at file level and reused by every call.
 */
@file:JvmName("LocalDateTimeExtension")

package com.valtero.utils.extensions

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date

private val FORMAT_DATE_TIME_DEFAULT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
private val FORMAT_HOURS_MINUTE = DateTimeFormatter.ofPattern("HH:mm")
private val FORMAT_DATE_DEFAULT = DateTimeFormatter.ofPattern("dd/MM/yyyy")


fun LocalDateTime.formatDefault(): String = FORMAT_DATE_TIME_DEFAULT.format(this)

fun LocalDateTime.formatDateDefault(): String = FORMAT_DATE_DEFAULT.format(this)

/**
 * A LocalDate gets the day/month/year pattern, so its formatDefault differs from
 * LocalDateTime.formatDefault.
 */
fun LocalDate.formatDefault(): String = FORMAT_DATE_DEFAULT.format(this)

fun LocalDateTime.formatHoursMinute(): String = FORMAT_HOURS_MINUTE.format(this)

/**
 * Reads the local time in the device zone; a time inside a daylight-saving gap is moved forward by
 * the length of the gap.
 */
fun LocalDateTime.toDate(): Date =
    Date.from(this.atZone(ZoneId.systemDefault()).toInstant())

fun Date.toLocalDateTime(): LocalDateTime =
    Instant.ofEpochMilli(this.time).atZone(ZoneId.systemDefault()).toLocalDateTime()

fun LocalDateTime.dayOfWeekTh(): String {
    // Keys are DayOfWeek enum names and all seven are present, so the empty fallback is never
    // returned.
    return mapOf(
        "SUNDAY" to "อา.",
        "MONDAY" to "จ.",
        "TUESDAY" to "อ.",
        "WEDNESDAY" to "พ.",
        "THURSDAY" to "พฤ.",
        "FRIDAY" to "ศ.",
        "SATURDAY" to "ส."
    )
        .getOrDefault(dayOfWeek.toString(), "")
}
