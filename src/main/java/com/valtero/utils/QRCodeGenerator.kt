/*
 * Renders a string as a square QR bitmap: ZXing encodes it into a size-by-size bit matrix, then
 * each bit is copied pixel by pixel into an RGB_565 bitmap, set as black and clear as white.
 */
package com.valtero.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

class QRCodeGenerator {
    companion object {
        fun getQRCode(qrCode: String, size: Int): Bitmap {

            val bitMatrix = QRCodeWriter().encode(qrCode, BarcodeFormat.QR_CODE, size, size)
            val bmp = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
            for (x in 0 until size) {
                for (y in 0 until size) {
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            return bmp
        }
    }

}
