/*
 * Displays a QR code built from a string passed in the launch intent. From there the user can save
 * a larger copy as a JPEG or confirm and close. buildIntent stores the string under CONTENT, and
 * onCreate copies it into the view model and renders it. Both buttons act on the value read once
 * in onCreate. Bitmaps come from QRCodeGenerator at two sizes: 400 for the screen and 800 for the
 * saved file.
 */
package com.valtero.activity

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityQrPreviewBinding
import com.valtero.utils.QRCodeGenerator
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.viewmodel.QrCodePreviewViewModel
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Shows the QR code of a content string (the PromptPay payload from EditPromptPayActivity).
 * Confirm returns RESULT_OK; Save stores the image in Pictures.
 */
class QrCodePreviewActivity : BaseActivity() {

    companion object {
        /**
         * Extra key written by buildIntent and read in onCreate; both sides must use it or the
         * content arrives as null.
         */
        private const val CONTENT = "CONTENT"

        @JvmStatic
        fun buildIntent(context: Context, content: String): Intent =
            Intent(context, QrCodePreviewActivity::class.java).putExtra(CONTENT, content)
    }

    private val binding by lazy { ActivityQrPreviewBinding.inflate(layoutInflater) }
    private val viewModel: QrCodePreviewViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        enableEdgeToEdge()
        // With edge-to-edge drawing, content sits under the system bars. So the root takes the
        // left, top and right insets, and the content layout takes the bottom one. Returning
        // CONSUMED stops child views from applying the same insets a second time.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right)
            binding.layoutContent.updatePadding(bottom = systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }
        setDefaultToolbar(binding.toolbar)
        viewModel.content = intent.getStringExtra(CONTENT)

        // A missing extra becomes an empty string. In that case no image is drawn and Save does
        // nothing, but Confirm still returns RESULT_OK.
        val content = viewModel.content.orEmpty()
        binding.tvText.gone()
        if (content.isNotEmpty()) {
            binding.ivImage.setImageBitmap(QRCodeGenerator.getQRCode(content, 400))
        }
        binding.btnSave.setOnClickListener {
            // The saved copy is generated again at 800 instead of scaling up the 400 on-screen
            // bitmap.
            if (content.isNotEmpty()) saveImage(QRCodeGenerator.getQRCode(content, 800))
        }
        binding.btnConfirm.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * On Android 10 and later the image goes through MediaStore with a relative path under
     * Pictures. Earlier versions write straight into the public Pictures directory. The
     * millisecond timestamp in the name keeps repeated saves from clashing.
     */
    private fun saveImage(bitmap: Bitmap) {
        val filename = "courierapp_promptpay_${System.currentTimeMillis()}.jpg"
        var fos: OutputStream? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }
            // insert returns null when no row can be created. fos then stays null, so nothing is
            // written and no toast appears.
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)?.let {
                fos = contentResolver.openOutputStream(it)
            }
        } else {
            val imagesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            fos = FileOutputStream(File(imagesDir, filename))
        }
        // use closes the stream once compress has written the JPEG; quality 100 is the highest
        // JPEG setting.
        fos?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            Toast.makeText(this, "Saved to Photos", Toast.LENGTH_SHORT).show()
        }
    }
}
