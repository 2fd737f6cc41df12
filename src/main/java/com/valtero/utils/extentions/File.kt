package com.valtero.utils.extentions

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

fun File.toImageBody(): RequestBody {
    return this.asRequestBody("image/*".toMediaTypeOrNull())
}
