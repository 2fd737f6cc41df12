package com.valtero.utils.extensions

import java.time.LocalDate
import java.time.format.DateTimeFormatter

private val FORMAT_DAY_MONTH_YEAR = DateTimeFormatter.ofPattern("dd/MM/yyyy")

private val THAI_MONTHS = listOf(
    "มกราคม", "กุมภาพันธ์", "มีนาคม", "เมษายน", "พฤษภาคม", "มิถุนายน",
    "กรกฎาคม", "สิงหาคม", "กันยายน", "ตุลาคม", "พฤศจิกายน", "ธันวาคม"
)

private val THAI_MONTHS_SHORT = listOf(
    "ม.ค.", "ก.พ.", "มี.ค.", "เม.ย.", "พ.ค.", "มิ.ย.",
    "ก.ค.", "ส.ค.", "ก.ย.", "ต.ค.", "พ.ย.", "ธ.ค."
)

/**
 * Parses "dd/MM/yyyy", e.g. "05/03/2024" gives 2024-03-05.
 */
fun String.toLocalDate(): LocalDate = LocalDate.parse(this, FORMAT_DAY_MONTH_YEAR)

/**
 * Thai text with the Buddhist-era year, e.g. 2024-03-05 gives "5 มีนาคม 2567".
 */
fun LocalDate.toThaiDayMonthYearFormat(): String = "$dayOfMonth ${toThaiMonthYearFormat()}"

/**
 * e.g. 2024-03-05 gives "มีนาคม 2567".
 */
fun LocalDate.toThaiMonthYearFormat(): String = "${THAI_MONTHS[monthValue - 1]} ${year + 543}"

/**
 * e.g. 2024-03-05 gives "มี.ค. 2567".
 */
fun LocalDate.toThaiMonthYearShortFormat(): String = "${THAI_MONTHS_SHORT[monthValue - 1]} ${year + 543}"

/**
 * The short Thai day name, e.g. a Monday gives "จ.".
 */
fun LocalDate.getDayShortName(): String = atStartOfDay().dayOfWeekTh()
