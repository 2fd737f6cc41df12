/*
 * Wraps a file as an OkHttp request body tagged with the wildcard image media type.
 */
package com.valtero.utils.extensions

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

fun File.toImageBody(): RequestBody? {
    // The file's bytes are read when the request is written, not when this is called.
    return this.asRequestBody("image/*".toMediaTypeOrNull())
}
