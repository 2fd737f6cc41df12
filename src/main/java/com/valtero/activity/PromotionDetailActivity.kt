/*
 * Shows one promotion, either as a web page or as plain text with a date range, chosen by whether
 * a URL extra is present. The companion's startActivity packs four extras; onCreate copies them
 * into the view model, and initView picks the display mode. In web mode the nested client sends
 * some links out of the WebView, and the chrome client handles full-screen video, media
 * permissions and file inputs. A file input's pending callback lives on the view model:
 * onShowFileChooser stores it, a dialog offers gallery or camera, and whichever launcher result
 * arrives answers it once and clears it.
 */
package com.valtero.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest as DexterPermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityPromotionDetailBinding
import com.valtero.dialog.SelectPhotoDialog
import com.valtero.utils.extensions.formatDefault
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.openBrowserWithFallback
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.showAppSettingDialog
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.PromotionDetailViewModel
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.util.Date
import java.util.Locale
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class PromotionDetailActivity : BaseActivity() {

    private val binding by lazy {
        ActivityPromotionDetailBinding.inflate(layoutInflater)
    }

    /**
     * Holds the intent extras plus the pending file-chooser callback and camera photo path, which
     * the chrome client and both launchers read and write.
     */
    internal val viewModel: PromotionDetailViewModel by viewModel()

    /**
     * Both launchers are registered in property initializers, so registration happens before the
     * activity reaches STARTED, as the Activity Result API requires.
     */
    var pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
            // Hands the chosen image, or null on a cancel, to the page, then clears the callback
            // so it is answered only once.
            viewModel.filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
            viewModel.filePathCallback = null
        }

    /**
     * Answers the page after the camera app returns; a cancel or any non-OK result gives the page
     * null.
     */
    var takeImageLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != Activity.RESULT_OK) {
                viewModel.filePathCallback?.onReceiveValue(null)
                viewModel.filePathCallback = null
                return@registerForActivityResult
            }

            // If the camera app returns no data string, this is null and the saved file path is
            // used instead.
            val pickedUri = result.data?.dataString?.toUri()

            val imageUri = pickedUri?.let { arrayOf(it) }
                ?: viewModel.cameraPhotoPath?.toUri()?.let { arrayOf(it) }

            // When both the returned URI and the saved path are missing, the page gets null, the
            // same as a cancel.
            viewModel.filePathCallback?.onReceiveValue(imageUri)
            viewModel.filePathCallback = null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        enableEdgeToEdge()

        setDefaultToolbar(binding.toolbar)

        // Each extra may be absent, which leaves the matching view model field null.
        viewModel.apply {
            promoDesc = intent.getStringExtra(PROMO_DESC)
            // API 33 and later use the typed getSerializableExtra; older versions use the
            // deprecated call with a safe cast, so a value of another type becomes null instead of
            // throwing.
            startDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    START_DATE,
                    LocalDateTime::class.java
                )
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(START_DATE) as? LocalDateTime
            }
            endDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(END_DATE, LocalDateTime::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(END_DATE) as? LocalDateTime
            }
            // A non-empty url here selects web mode in initView.
            url = intent.getStringExtra(URL)
        }

        initView()
    }

    private fun initView() {
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // False asks for light status bar icons, meant for a dark bar behind edge-to-edge content.
        insetsController.isAppearanceLightStatusBars = false

        // Pads the root by the system bar insets on the left, top and right, keeping its own
        // bottom padding, so the toolbar is not drawn under the status bar. Returning CONSUMED
        // stops the insets from reaching the children.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, v.paddingBottom)
            WindowInsetsCompat.CONSUMED
        }

        if (viewModel.url.isNullOrEmpty().not()) {
            binding.webView.settings.apply {
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                allowContentAccess = true
                allowFileAccess = false
                blockNetworkImage = false
                // Nothing is served from the WebView cache, so each open fetches the page again.
                cacheMode = WebSettings.LOAD_NO_CACHE
                javaScriptCanOpenWindowsAutomatically = false
                domStorageEnabled = true
            }

            // Web mode hides both text views; the text branch leaves the WebView in its layout
            // state.
            binding.tvStartDate.gone()
            binding.tvPromoDesc.gone()
            binding.webView.visible()
            binding.webView.apply {
                // A scale of 1 is the smallest, so with overview mode and a wide viewport the page
                // opens zoomed out to its full width.
                setInitialScale(1)
                // These are the nested classes below, not the android.webkit bases they extend.
                webViewClient = WebViewClient()
                webChromeClient = WebChromeClient()

                loadUrl(viewModel.url.orEmpty())
            }
        } else {
            // Text mode shows the description and the two dates, joined by a dash.
            binding.tvPromoDesc.text = viewModel.promoDesc
            binding.tvStartDate.text = "${viewModel.startDate?.formatDefault()} - ${viewModel.endDate?.formatDefault()}"
        }
    }

    /**
     * Decides which navigations leave the WebView and edits one kind of page after it loads.
     */
    inner class WebViewClient : android.webkit.WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // A null request gives the string "null", which matches no branch, so the WebView
            // handles it.
            val url = request?.url.toString()
            when {
                // The helper's result is returned directly: true means the WebView skips this
                // load.
                url.startsWith("intent://") -> {
                    return openBrowserWithFallback(view, url)
                }

                // For hosts containing this text, a successful external open also closes the
                // activity; if opening fails, control falls through to false and the WebView loads
                // the link itself.
                request?.url?.host?.contains("line.me") == true -> {
                    val isCanOpenBrowser = openBrowserWithFallback(view, url)
                    if (isCanOpenBrowser) {
                        finish()
                        return true
                    }
                }
            }
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Injects a script that removes the first element with a toolbar role; if the page has
            // none, the script fails inside the page and the app is not affected.
            if (url?.contains("drive.google.com") == true) {
                view?.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()")
            }
        }
    }

    /**
     * Handles full-screen video by laying the video view over the decor view, grants media
     * permissions to the promotion's own origin, and routes file inputs to the photo dialog.
     */
    inner class WebChromeClient : android.webkit.WebChromeClient() {
        private var mCustomView: View? = null
        private var mCustomViewCallback: CustomViewCallback? = null
        /**
         * The orientation and system UI flags in effect before full screen, restored by
         * onHideCustomView.
         */
        private var mOriginalOrientation = 0
        private var mOriginalSystemUiVisibility = 0

        /**
         * A poster is given only while a custom view is showing, decoded from a bundled resource
         * by its numeric id.
         */
        override fun getDefaultVideoPoster(): Bitmap? {
            return if (mCustomView == null) {
                null
            } else {
                BitmapFactory.decodeResource(
                    this@PromotionDetailActivity.resources,
                    2130837573
                )
            }
        }

        /**
         * Undoes onShowCustomView in reverse: removes the video view, restores the saved flags and
         * orientation, then tells the WebView the view is gone.
         */
        override fun onHideCustomView() {
            (window.decorView as FrameLayout).removeView(this.mCustomView)
            this.mCustomView = null
            window.decorView.systemUiVisibility = mOriginalSystemUiVisibility
            requestedOrientation = mOriginalOrientation
            mCustomViewCallback!!.onCustomViewHidden()
            mCustomViewCallback = null
        }

        override fun onShowCustomView(
            view: View?,
            callback: CustomViewCallback?
        ) {
            // A second request while a view is already shown hides the current one and ignores the
            // new view.
            if (mCustomView != null) {
                onHideCustomView()
                return
            }
            mCustomView = view

            // Saved before the flags and orientation change, so onHideCustomView can put them
            // back.
            mOriginalSystemUiVisibility = window.decorView.systemUiVisibility
            mOriginalOrientation = requestedOrientation
            mCustomViewCallback = callback
            (window.decorView as FrameLayout).addView(
                mCustomView,
                FrameLayout.LayoutParams(-1, -1)
            )
            // Immersive flags hide the status and navigation bars while the video fills the
            // screen.
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
        }

        override fun onPermissionRequest(request: PermissionRequest) {
            // Every requested resource is granted when the origin matches the loaded page; other
            // origins get the default handling, which denies.
            if (isPromotionOrigin(request.origin)) {
                request.grant(request.resources)
            } else {
                super.onPermissionRequest(request)
            }
        }

        /**
         * Compares only host and scheme, ignoring case. A page and origin with the same host but
         * http versus https give false; ports and paths are not compared. A missing url or origin
         * host gives false.
         */
        private fun isPromotionOrigin(origin: Uri?): Boolean {
            val page = viewModel.url?.toUri() ?: return false
            val host = origin?.host ?: return false
            return host.equals(page.host, ignoreCase = true) &&
                    origin.scheme.equals(page.scheme, ignoreCase = true)
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // An earlier unanswered request is closed with null before the new callback replaces
            // it.
            viewModel.filePathCallback?.onReceiveValue(null)
            viewModel.filePathCallback = filePathCallback

            // The dialog offers two actions: the system photo picker, limited to images, or the
            // camera after a permission check.
            val selectPhotoDialog = SelectPhotoDialog(
                this@PromotionDetailActivity,
                onSelectPhoto = {
                    pickImageLauncher.launch(
                        PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                            .build()
                    )
                },
                onTakePhoto = {
                    val permissions = mutableListOf(Manifest.permission.CAMERA)
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        // Write storage is also requested on API 28 and below.
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }

                    Dexter.withContext(this@PromotionDetailActivity)
                        .withPermissions(permissions)
                        .withListener(object : MultiplePermissionsListener {
                            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                                // A permanently denied permission only shows the settings dialog,
                                // and the camera is not started, nor without the camera permission.
                                // The page is then answered with null, so its file input still works.
                                if (report.isAnyPermissionPermanentlyDenied) {
                                    showAppSettingDialog(getString(R.string.need_camera_permission))
                                    viewModel.filePathCallback?.onReceiveValue(null)
                                    viewModel.filePathCallback = null
                                    return
                                }
                                if (report.grantedPermissionResponses.none { it.permissionName == Manifest.permission.CAMERA }) {
                                    viewModel.filePathCallback?.onReceiveValue(null)
                                    viewModel.filePathCallback = null
                                    return
                                }
                                // Nullable and var so the failure branches can set it to null,
                                // which later means do not launch.
                                var takePictureIntent: Intent? =
                                    Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                takePictureIntent?.resolveActivity(packageManager)?.also {
                                    // Create the File where the photo should go
                                    val photoFile: File? = try {
                                        // Only builds a path; the file is not written here.
                                        createImageFile()
                                            .also { file ->
                                                takePictureIntent?.putExtra(
                                                    "PhotoPath",
                                                    viewModel.cameraPhotoPath
                                                )
                                                takePictureIntent?.addFlags(
                                                    Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                                )
                                            }
                                    } catch (ex: IOException) {
                                        Timber.e(ex, "Unable to create Image File")
                                        null
                                    }
                                    // Continue only if the File was successfully created
                                    photoFile?.also {
                                        // The file: prefix makes toUri in the camera result
                                        // handler give a file URI the page can read.
                                        viewModel.cameraPhotoPath =
                                            "file:${it.absolutePath}"
                                        // The authority must match a FileProvider declared by the
                                        // app, and the file must lie under one of its paths, or
                                        // getUriForFile throws IllegalArgumentException.
                                        val photoURI: Uri = FileProvider.getUriForFile(
                                            this@PromotionDetailActivity,
                                            "com.valtero.provider",
                                            it
                                        )
                                        takePictureIntent?.putExtra(
                                            MediaStore.EXTRA_OUTPUT,
                                            photoURI
                                        )
                                    } ?: run { takePictureIntent = null }
                                } ?: run { takePictureIntent = null }

                                // If no camera app takes the intent or the image file could not be
                                // created, the intent was set to null: the camera is not started
                                // and the page is answered with null.
                                takePictureIntent?.let { takeImageLauncher.launch(it) } ?: run {
                                    viewModel.filePathCallback?.onReceiveValue(null)
                                    viewModel.filePathCallback = null
                                }
                            }

                            // No rationale of its own is shown; the request continues straight to
                            // the system dialog.
                            override fun onPermissionRationaleShouldBeShown(
                                list: MutableList<DexterPermissionRequest>,
                                permissionToken: PermissionToken
                            ) {
                                permissionToken.continuePermissionRequest()
                            }

                        })
                        .onSameThread()
                        .check()
                }
            )
            selectPhotoDialog.show()

            // True tells the WebView that the app owns the callback and will answer it later.
            return true
        }

        /**
         * Builds a cache path named by the current time to the second, in the News folder. Two
         * calls in the same second give the same name. The mkdirs result is not checked.
         */
        internal fun createImageFile(): File {
            // Create an image file name
            val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
            val imageFileName = "JPEG_${timeStamp}.jpg"
            val storageDir = File(cacheDir, "News").apply { mkdirs() }

            return File(storageDir, imageFileName)
        }
    }

    /**
     * Keys shared by startActivity, which writes the extras, and onCreate, which reads them.
     */
    companion object {
        private const val PROMO_DESC = "PROMO_DESC"
        private const val START_DATE = "START_DATE"
        private const val END_DATE = "END_DATE"
        private const val URL = "URL"

        /**
         * JvmStatic lets Java call this as a static method. Every argument is optional; a null
         * argument is stored as a null extra and read back as null.
         */
        @JvmStatic
        fun startActivity(
            context: Context,
            promoDesc: String? = null,
            startDate: LocalDateTime? = null,
            endDate: LocalDateTime? = null,
            url: String? = null
        ) {
            val intent = Intent(context, PromotionDetailActivity::class.java).apply {
                putExtra(PROMO_DESC, promoDesc)
                putExtra(START_DATE, startDate)
                putExtra(END_DATE, endDate)
                putExtra(URL, url)
            }
            context.startActivity(intent)
        }
    }
}
