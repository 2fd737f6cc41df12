/*
 * Small conversions for numbers and strings: grouped number formatting, dp/px scaling by the
 * system display density and HTML parsing by API level. It also has helpers that turn strings into
 * OkHttp plain-text bodies, dashed job ids and URL-encoded parameters.
 */
@file:JvmName("PrimitiveDataExtension")

package com.valtero.utils.extensions

import android.content.res.Resources
import android.os.Build
import android.text.Html
import android.text.Spanned
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Uses the default locale's grouping and decimal marks; in an English locale 1234.5 gives
 * "1,234.50", or "1,235" (rounded half-up) when decimal is false.
 */
fun Double.formatCurrency(decimal: Boolean = true): String {
    return if (decimal) String.format("%,.2f", this)
    else String.format("%,.0f", this)
}

fun Int.formatCurrency(): String {
    return String.format("%,d", this)
}

fun Long.formatCurrency(): String {
    return String.format("%,d", this)
}

/**
 * Divides by the system density and truncates, e.g. 30 at density 3.0 gives 10.
 */
val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Multiplies and truncates, e.g. 10 at density 2.75 gives 27.5, then 27.
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()

@JvmName("pxOf")
fun Int.getPx(): Int = px

fun String.fromHtml(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}

/**
 * A null string becomes an empty body instead of failing.
 */
fun String?.toPlainTextBody(): RequestBody {
    return (this ?: "").toRequestBody("text/plain".toMediaTypeOrNull())
}

// Inserts a dash before the last five characters, e.g. "1234567" -> "12-34567".
fun String?.formattedJobId(): String {
    // Null yields an empty string; a string of five or fewer characters comes back unchanged.
    return this?.let { str ->
        str.takeIf { it.length > 5 }?.let {
            "${it.substring(0, it.length - 5)}-${it.substring(it.length - 5)}"
        } ?: str
    }.orEmpty()
}

/**
 * Uses form encoding in UTF-8, so spaces become "+" rather than %20.
 */
fun String.toUrlParameter(): String =
    URLEncoder.encode(this, StandardCharsets.UTF_8.toString())
