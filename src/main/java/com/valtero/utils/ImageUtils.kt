package com.valtero.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.net.Uri
import android.util.Base64
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.exifinterface.media.ExifInterface
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.max
import kotlin.math.roundToInt
import timber.log.Timber

object ImageUtils {

    /**
     * Photos are kept no larger than this on their longer side.
     */
    private const val MAX_SIZE = 1280

    /**
     * Two passes: the first reads only the dimensions, the second decodes at the largest
     * power-of-two sample size that keeps both sides at or above the target. Returns null if the
     * file is missing.
     */
    @JvmStatic
    fun decodeFile(file: File, width: Int, height: Int): Bitmap? {
        try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            FileInputStream(file).use { BitmapFactory.decodeStream(it, null, bounds) }
            var scale = 1
            while (bounds.outWidth / scale / 2 >= width && bounds.outHeight / scale / 2 >= height) {
                scale *= 2
            }
            val options = BitmapFactory.Options().apply { inSampleSize = scale }
            return FileInputStream(file).use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: FileNotFoundException) {
            return null
        }
    }

    /**
     * Decodes the file upright: the EXIF orientation the camera wrote is applied to the pixels.
     * Returns null when the file cannot be decoded.
     */
    @JvmStatic
    fun loadBitmapWithCorrectOrientation(path: String): Bitmap? {
        val bitmap = BitmapFactory.decodeFile(path) ?: return null
        val orientation = try {
            ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            ExifInterface.ORIENTATION_NORMAL
        }
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        if (degrees == 0f) return bitmap
        val matrix = Matrix().apply { postRotate(degrees) }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * Rewrites the photo upright as a JPEG no larger than MAX_SIZE on its longer side.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun resizeImage(context: Context, path: String) {
        val bitmap = loadBitmapWithCorrectOrientation(path) ?: throw IOException("cannot decode $path")
        writeJpeg(scaleDown(bitmap), path)
    }

    /**
     * Rewrites the photo upright and no larger than MAX_SIZE, with the lines stamped over a dark
     * band at its bottom, one text line per entry.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun saveImage(context: Context, path: String, lines: List<String>) {
        val source = loadBitmapWithCorrectOrientation(path) ?: throw IOException("cannot decode $path")
        val bitmap = scaleDown(source).copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(bitmap)
        val textSize = max(bitmap.width, bitmap.height) / 40f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            this.textSize = textSize
        }
        val lineHeight = textSize * 1.3f
        val padding = textSize / 2
        val bandTop = bitmap.height - lines.size * lineHeight - padding * 2
        canvas.drawRect(0f, bandTop, bitmap.width.toFloat(), bitmap.height.toFloat(),
            Paint().apply { color = Color.argb(128, 0, 0, 0) })
        lines.forEachIndexed { index, line ->
            canvas.drawText(line, padding, bandTop + padding + (index + 1) * lineHeight - (lineHeight - textSize), paint)
        }
        writeJpeg(bitmap, path)
    }

    /**
     * The file's bytes in Base64 on one line, as the KYC requests send their photos.
     */
    @JvmStatic
    fun getEncoded64ImageStringFromFile(file: File): String =
        Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)

    /**
     * Crops the captured photo at uri to the frame the user saw. The preview fills previewSize
     * and is centred on the photo, so the frame is scaled and shifted the same way. A null frame
     * or an empty preview leaves the photo as it is.
     */
    @JvmStatic
    fun cropRect(context: Context, uri: Uri, rect: Rect?, previewSize: Size) {
        if (rect == null || previewSize.width <= 0f || previewSize.height <= 0f) return
        val path = uri.path ?: return
        val bitmap = loadBitmapWithCorrectOrientation(path) ?: return
        val scale = max(bitmap.width / previewSize.width, bitmap.height / previewSize.height)
        val offsetX = (bitmap.width - previewSize.width * scale) / 2
        val offsetY = (bitmap.height - previewSize.height * scale) / 2
        val left = (offsetX + rect.left * scale).roundToInt().coerceIn(0, bitmap.width - 1)
        val top = (offsetY + rect.top * scale).roundToInt().coerceIn(0, bitmap.height - 1)
        val right = (offsetX + rect.right * scale).roundToInt().coerceIn(left + 1, bitmap.width)
        val bottom = (offsetY + rect.bottom * scale).roundToInt().coerceIn(top + 1, bitmap.height)
        try {
            writeJpeg(Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top), path)
        } catch (e: IOException) {
            Timber.e(e)
        }
    }

    /**
     * Copies the picked image at uri into the file at path, upright and no larger than MAX_SIZE.
     */
    @JvmStatic
    fun storeImage(context: Context, uri: Uri, path: String) {
        try {
            context.contentResolver.openInputStream(uri)?.use { input ->
                FileOutputStream(path).use { input.copyTo(it) }
            }
            resizeImage(context, path)
        } catch (e: IOException) {
            Timber.e(e)
        }
    }

    private fun scaleDown(bitmap: Bitmap): Bitmap {
        val longer = max(bitmap.width, bitmap.height)
        if (longer <= MAX_SIZE) return bitmap
        val ratio = MAX_SIZE.toFloat() / longer
        return Bitmap.createScaledBitmap(
            bitmap, (bitmap.width * ratio).roundToInt(), (bitmap.height * ratio).roundToInt(), true
        )
    }

    @Throws(IOException::class)
    private fun writeJpeg(bitmap: Bitmap, path: String) {
        FileOutputStream(path).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
