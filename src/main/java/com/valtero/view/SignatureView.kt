/*
 * Captures a finger-drawn signature and saves it as a JPEG. Touch events extend a Path and
 * invalidate the view, and onDraw strokes that path. The first onDraw after clear also creates a
 * white RGB_565 bitmap the size of the view. save renders the view into that bitmap and writes it
 * to a new file, and clear drops the path and bitmap to start over.
 */
package com.valtero.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.valtero.compose.camera.getOutputDirectory
import com.valtero.model.PathPoint
import com.valtero.utils.DocumentType
import timber.log.Timber
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class SignatureView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private var mSignatureCanvas: Canvas? = null
    private var mSignatureBitmap: Bitmap? = null
    private var mLastTouchX = 0f
    private var mLastTouchY = 0f
    private var mIsSign = false

    private val path = Path()
    private val dirtyRect = RectF()
    private val points: MutableList<PathPoint> = ArrayList()
    /**
     * Absolute path of the last saved file, or empty; a non-empty value is deleted by the next
     * successful save.
     */
    private var mPicturePath = ""

    private val mPaint = Paint().apply {
        color = Color.BLACK
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        strokeWidth = STROKE_WIDTH
    }

    init {
        clear()
    }

    override fun onDraw(canvas: Canvas) {
        ensureSignatureBitmapInOnDraw()
        canvas.drawPath(path, mPaint)
    }

    private fun ensureSignatureBitmapInOnDraw() {
        if (mSignatureBitmap == null) {
            // Sized to the current width and height, so the view must already be laid out; clear
            // nulls it so the next draw makes a fresh one.
            mSignatureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            mSignatureCanvas = Canvas(mSignatureBitmap!!).also { it.drawColor(Color.WHITE) }
        }
    }

    /**
     * Registers an existing file as the current signature so that the next successful save deletes
     * it.
     */
    fun setPicturePath(picturePath: String) {
        mPicturePath = picturePath
    }

    /**
     * The file is named by the current time in milliseconds inside the driver-signature output
     * folder. draw(it) runs onDraw on the bitmap's canvas, putting the path over the white fill,
     * and the bitmap is compressed at quality 100. Returns the new path, or the previous one on
     * failure.
     */
    fun save(): String {
        val outputDirectory = context.getOutputDirectory(DocumentType.DRIVER_SIGNATURE.id)
        val output = "${System.currentTimeMillis()}.jpg"
        val outputImage = File(outputDirectory, output)
        try {
            FileOutputStream(outputImage).use { fos ->
                mSignatureCanvas?.also {
                    draw(it)
                }
                mSignatureBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            // The old file is removed only after the new one is written, so a failed save leaves
            // it in place.
            if (mPicturePath.isNotEmpty()) {
                delete()
            }
            mPicturePath = outputImage.absolutePath
        } catch (e: IOException) {
            // After an IOException the incomplete file is removed and the previous path is kept.
            outputImage.delete()
            Timber.e(e)
        }
        return mPicturePath
    }

    private fun delete() {
        val file = File(mPicturePath)
        if (file.exists()) {
            file.delete()
        }
        mPicturePath = ""
    }

    fun clear() {
        path.reset()
        points.clear()
        mSignatureBitmap = null
        mIsSign = false
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val eventX = event.x
        val eventY = event.y
        mIsSign = true
        when (event.action) {
            // Returning true for ACTION_DOWN makes the view receive the following MOVE and UP
            // events; status true marks the start of a stroke.
            MotionEvent.ACTION_DOWN -> {
                path.moveTo(eventX, eventY)
                mLastTouchX = eventX
                mLastTouchY = eventY
                points.add(getPathPoint(mLastTouchX, mLastTouchY, true))
                invalidate()
                return true
            }
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                resetDirtyRect(eventX, eventY)
                // MotionEvent batches samples between callbacks; a line to each historical point
                // keeps fast strokes from turning into straight chords.
                val historySize = event.historySize
                for (i in 0 until historySize) {
                    val historicalX = event.getHistoricalX(i)
                    val historicalY = event.getHistoricalY(i)
                    expandDirtyRect(historicalX, historicalY)
                    path.lineTo(historicalX, historicalY)
                    points.add(getPathPoint(mLastTouchX, mLastTouchY, false))
                }
                path.lineTo(eventX, eventY)
                invalidate()
                mLastTouchX = eventX
                mLastTouchY = eventY
                return true
            }
            else -> return false
        }
    }

    private fun getPathPoint(x: Float, y: Float, status: Boolean): PathPoint {
        return PathPoint().apply {
            startX = x
            startY = y
            this.status = status
        }
    }

    private fun addPathPoint(pathPoint: PathPoint) {
        points.add(pathPoint)
    }

    private fun expandDirtyRect(historicalX: Float, historicalY: Float) {
        if (historicalX < dirtyRect.left) {
            dirtyRect.left = historicalX
        } else if (historicalX > dirtyRect.right) {
            dirtyRect.right = historicalX
        }
        if (historicalY < dirtyRect.top) {
            dirtyRect.top = historicalY
        } else if (historicalY > dirtyRect.bottom) {
            dirtyRect.bottom = historicalY
        }
    }

    /**
     * Bounds the segment from the last touch to this event: last (10, 20) and event (5, 30) give
     * left 5, right 10, top 20, bottom 30. expandDirtyRect then widens it for each historical
     * point.
     */
    private fun resetDirtyRect(eventX: Float, eventY: Float) {
        dirtyRect.left = mLastTouchX.coerceAtMost(eventX)
        dirtyRect.right = mLastTouchX.coerceAtLeast(eventX)
        dirtyRect.top = mLastTouchY.coerceAtMost(eventY)
        dirtyRect.bottom = mLastTouchY.coerceAtLeast(eventY)
    }

    companion object {
        private const val STROKE_WIDTH = 15f
    }
}
