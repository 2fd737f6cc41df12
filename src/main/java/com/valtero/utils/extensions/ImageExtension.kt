/*
 * Decodes the image behind a content Uri into a Bitmap, choosing the decoder by API level.
 */
@file:JvmName("ImageExtension")

package com.valtero.utils.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build

/**
 * Below API 28 the result is null if the stream can't open or decode; ImageDecoder throws instead.
 */
fun Uri.getBitmap(context: Context): Bitmap? =
    if (Build.VERSION.SDK_INT < 28) {
        context.contentResolver.openInputStream(this)?.use {
            BitmapFactory.decodeStream(it)
        }
    } else {
        val source = ImageDecoder.createSource(context.contentResolver, this)
        ImageDecoder.decodeBitmap(source)
    }
