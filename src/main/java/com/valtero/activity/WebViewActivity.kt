package com.valtero.activity

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.WindowManager
import android.webkit.MimeTypeMap
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.karumi.dexter.listener.single.PermissionListener
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityWebViewBinding
import com.valtero.dialog.SelectPhotoDialog
import com.valtero.eventbus.ChatUnreadEvent
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.deeplinkInApp
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.shouldDeeplinkInApp
import com.valtero.utils.extensions.showAppSettingDialog
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.WebViewModel
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WebViewActivity : BaseActivity() {

    companion object {
        /**
         * Extra keys used by getIntent, onCreate and onNewIntent; renaming one means changing it
         * in all three places, or the reads fall back to their defaults.
         */
        private const val TITLE = "TITLE"
        private const val URL = "URL"
        private const val ZOOM = "ZOOM"
        private const val SHOW_ERROR = "SHOW_ERROR"
        private const val USE_TITLE_WEB = "USE_TITLE_WEB"
        private const val WEB_TYPE = "WEB_TYPE"
        private const val SECURE = "SECURE"


        /**
         * JvmOverloads gives Java callers overloads for the trailing defaults: zoom and error
         * display on, page title off, window not secure, and NORMAL type.
         */
        @JvmStatic
        @JvmOverloads
        fun startActivity(
            context: Context,
            title: String?,
            url: String,
            zoom: Boolean = true,
            showError: Boolean = true,
            useTitleWeb: Boolean = false,
            secure: Boolean = false,
            webType: WebType = WebType.NORMAL,
        ) {
            context.startActivity(
                getIntent(
                    context, title, url, zoom, showError, useTitleWeb, secure, webType
                )
            )
        }

        private fun getIntent(
            context: Context,
            title: String?,
            url: String,
            zoom: Boolean,
            showError: Boolean,
            useTitleWeb: Boolean,
            secure: Boolean,
            webType: WebType,
        ): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            // NEW_TASK lets a non-Activity context start this screen. SINGLE_TOP sends a launch
            // that arrives while this activity is on top of its task to onNewIntent instead of
            // creating a second instance.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.putExtra(TITLE, title)
            intent.putExtra(URL, url)
            intent.putExtra(ZOOM, zoom)
            intent.putExtra(SHOW_ERROR, showError)
            intent.putExtra(USE_TITLE_WEB, useTitleWeb)
            // WebType travels as its enum name, not its type string, so WebType.from must match on
            // name.
            intent.putExtra(WEB_TYPE, webType.name)
            intent.putExtra(SECURE, secure)
            return intent
        }
    }

    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate, so later
     * binding uses all see the same views.
     */
    private val binding: ActivityWebViewBinding by lazy {
        ActivityWebViewBinding.inflate(layoutInflater)
    }
    private val viewModel: WebViewModel by viewModel()
    private val userPreference : UserPreference by inject()
    private val commonPreference : CommonPreference by inject()

    /**
     * Holds the page's pending file-chooser answer. It is set in onShowFileChooser, then answered
     * and nulled by a launcher result or a camera-permission branch.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Holds the "file:"-prefixed absolute path of the last camera file. It is read only when a
     * capture result carries no data URI.
     */
    private var cameraPhotoPath: String? = null

    /**
     * A picked URI answers the callback. A cancel answers it with null, which ends the chooser
     * without a file.
     */
    var pickImageLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
            filePathCallback?.onReceiveValue(it?.let { uri -> arrayOf(uri) })
            filePathCallback = null
        }

    /**
     * A cancelled capture answers the callback with null. A data URI from the result wins over
     * the saved camera path. With neither, null is delivered, which ends the chooser without a
     * file.
     */
    var takeImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode != Activity.RESULT_OK) {
                filePathCallback?.onReceiveValue(null)
                filePathCallback = null
                return@registerForActivityResult
            }
            val data: Intent? = it.data
            var uris: Array<Uri>? = null

            // Example: when a capture result has no data string, a saved path such as
            // "file:/…/WebView/JPEG_x.jpg" is parsed and delivered instead.
            if (data?.dataString != null) uris = arrayOf(Uri.parse(data.dataString))
            else if (null != cameraPhotoPath) uris = arrayOf(Uri.parse(cameraPhotoPath))

            filePathCallback?.onReceiveValue(uris)
            filePathCallback = null
        }

    /**
     * Reuses this instance and its WebView for a new launch. Setting pendingClear makes the next
     * onPageFinished clear history, so Back cannot return to pages of the previous URL. initView
     * then runs again and reapplies the settings, the clients and the load.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.title = intent.getStringExtra(TITLE)
        viewModel.url = intent.getStringExtra(URL)
        viewModel.zoom = intent.getBooleanExtra(ZOOM, true)
        viewModel.showError = intent.getBooleanExtra(SHOW_ERROR, true)
        if (intent.getBooleanExtra(SECURE, false)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        viewModel.useTitleWeb = intent.getBooleanExtra(USE_TITLE_WEB, false)
        // from returns null for a missing or unknown name, and then webType matches neither the
        // CHAT nor the NORMAL checks below.
        viewModel.webType = WebType.from(intent.getStringExtra(WEB_TYPE))
        viewModel.pendingClear = true
        binding.toolbar.title = viewModel.title
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Forces light mode for this activity whatever the system night setting is.
        delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO
        viewModel.title = intent.getStringExtra(TITLE)
        viewModel.url = intent.getStringExtra(URL)
        viewModel.zoom = intent.getBooleanExtra(ZOOM, true)
        viewModel.useTitleWeb = intent.getBooleanExtra(USE_TITLE_WEB, false)
        viewModel.webType = WebType.from(intent.getStringExtra(WEB_TYPE))
        val secure = intent.getBooleanExtra(SECURE, false)
        if (secure) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
        // Back walks WebView history first and closes the screen only when no history is left. In
        // chat mode, a ChatUnreadEvent is posted to EventBus subscribers just before finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack()) binding.webView.goBack()
                else {
                    if (viewModel.webType == WebType.CHAT) {
                        EventBus.getDefault().post(ChatUnreadEvent())
                    }
                    finish()
                }
            }
        })
        setDefaultToolbar(binding.toolbar, viewModel.title)
        initView()
    }

    override fun onDestroy() {
        ValteroApp.app.currentWebView = null
        super.onDestroy()
    }

    /**
     * Runs from both onCreate and onNewIntent, so every step here is applied again on each new
     * intent.
     */
    private fun initView() {
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            false
        // The root takes the top and side system-bar insets and keeps its own bottom padding. In
        // chat mode layoutWebView's bottom padding follows the keyboard: with the IME closed it is
        // the system-bar bottom, such as 48, and with the IME open it is the IME bottom, such as
        // 800. Other types get 0. Returning CONSUMED stops child views from receiving these
        // insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBarsInsets = insets.getInsets(
                WindowInsetsCompat.Type.systemBars()
            )
            v.setPadding(systemBarsInsets.left, systemBarsInsets.top, systemBarsInsets.right, v.paddingBottom)
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())
            binding.layoutWebView.setPadding(
                binding.layoutWebView.paddingLeft,
                binding.layoutWebView.paddingTop,
                binding.layoutWebView.paddingRight,
                if (viewModel.webType == WebType.CHAT) {
                    if (imeInsets.bottom == 0) systemBarsInsets.bottom
                    else imeInsets.bottom
                } else {
                    0
                }
            )
            WindowInsetsCompat.CONSUMED
        }

        // Records the current web type on the app object, and onDestroy sets it back to null.
        ValteroApp.app.currentWebView = viewModel.webType
        val settings: WebSettings = binding.webView.settings
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        // Zoom is only ever switched on here. A later initView with zoom false leaves earlier zoom
        // settings in place on the same WebView.
        if (viewModel.zoom) {
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
        }
        settings.displayZoomControls = false
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        settings.blockNetworkImage = false
        settings.databaseEnabled = true
        // LOAD_NO_CACHE makes each load come from the network instead of the HTTP cache.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.javaScriptCanOpenWindowsAutomatically = false
        settings.domStorageEnabled = true
        // Remote debugging of page contents is enabled only when the app reports a dev build.
        if (ValteroApp.app.isDev) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        binding.tvError.gone()
        with(binding.webView) {
            visible()
            // Together with overview mode and a wide viewport, the smallest initial scale makes
            // pages open zoomed out to fit the view width.
            setInitialScale(1)
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val url = request?.url?.toString()
                    if (url != null && url.startsWith("intent://")) {
                        try {
                            val intent: Intent? =
                                Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                            if (intent != null) {
                                // The BROWSABLE category, a null component and a null selector
                                // keep the page from naming an explicit target. Only activities
                                // that accept browsable links can receive the intent.
                                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                intent.component = null
                                intent.selector = null
                                // When the page supplies a browser_fallback_url, it is loaded in
                                // the WebView instead of starting any app.
                                val fallbackUrl = intent.getStringExtra("browser_fallback_url")
                                if (fallbackUrl != null) {
                                    view?.loadUrl(fallbackUrl)
                                } else {
                                    startActivity(intent)
                                }
                                return true
                            }
                        } catch (e: URISyntaxException) {
                            // A malformed intent URI is logged and falls through to the default
                            // handling at the end of the method.
                            Timber.e(e)
                        } catch (e: ActivityNotFoundException) {
                            // So does a link that no installed app handles.
                            Timber.e(e)
                        }
                    } else if (shouldDeeplinkInApp(request?.url)) {
                        // Whatever deeplinkInApp returns decides whether the WebView still loads
                        // the URL.
                        return deeplinkInApp(request?.url, userPreference, commonPreference)
                    } else if (viewModel.webType == WebType.CHAT) {
                        val extension = MimeTypeMap.getFileExtensionFromUrl(request?.url.toString())
                        if (extension.isBlank()){
                            // Intercept Google Maps link
                            if (request?.url?.host == "maps.app.goo.gl" || request?.url?.host == "www.google.com"
                                || request?.url?.host == "www.googlemaps.com"
                            ) {
                                val intent = Intent(Intent.ACTION_VIEW, request.url)
                                try {
                                    startActivity(intent)
                                    return true
                                } catch (e: ActivityNotFoundException) {
                                    Toast.makeText(
                                        this@WebViewActivity,
                                        "No application found to open the link.",
                                        Toast.LENGTH_LONG
                                    ).show()
                                }
                            }
                        } else {
                            val mimeType =
                                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                            // Example: "jpg" maps to "image/jpeg" and is downloaded, while "pdf"
                            // maps to "application/pdf" and loads normally in the page.
                            if (mimeType?.startsWith("image") == true) {
                                // On API 28 and lower, writing to the public Pictures folder needs
                                // WRITE_EXTERNAL_STORAGE first. Newer versions download straight
                                // away.
                                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                    Dexter.withContext(this@WebViewActivity)
                                        .withPermission(
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        ).withListener(object : PermissionListener {
                                            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                                                downloadImage(request, extension)
                                            }

                                            // A plain denial does nothing. Only a permanent denial
                                            // opens the settings dialog.
                                            override fun onPermissionDenied(response: PermissionDeniedResponse?) {
                                                if (response != null) {
                                                    if (response.isPermanentlyDenied) {
                                                        this@WebViewActivity.showAppSettingDialog(
                                                            getString(R.string.need_storage_permission)
                                                        )
                                                    }
                                                }
                                            }

                                            override fun onPermissionRationaleShouldBeShown(
                                                permission: PermissionRequest?,
                                                token: PermissionToken?
                                            ) {
                                                token?.continuePermissionRequest()
                                            }
                                        })
                                        .check()
                                } else {
                                    downloadImage(request, extension)
                                }
                                // The permission check completes asynchronously, so the reload and
                                // the true return happen whatever its result is, and the WebView
                                // stays on its current page.
                                view?.reload()
                                return true
                            }
                        }
                    }
                    return super.shouldOverrideUrlLoading(view, request)
                }

                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?
                ) {
                    super.onPageStarted(view, url, favicon)
                    binding.loading.visible()
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    // Clearing history only after the new page has finished drops the previous
                    // intent's entries, so Back on this page closes the screen.
                    if (viewModel.pendingClear) {
                        viewModel.pendingClear = false
                        view?.clearHistory()
                    }
                    // Reaching a jotform submission page closes the screen once that page has
                    // loaded.
                    if (url?.contains("submit.jotform.com") == true) {
                        finish()
                    }
                    if (url?.contains("drive.google.com") == true) {
                        // On Drive pages, a script removes the first element with a toolbar role
                        // after each load.
                        this@with.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()")
                    }
                    binding.loading.gone()
                    super.onPageFinished(view, url)
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?
                ) {
                    // An error only hides the spinner here, and the error view keeps the state
                    // initView gave it.
                    binding.loading.gone()
                    super.onReceivedError(view, request, error)
                }
            }
            // The WebViewClient is assigned before this load, so the first navigation already goes
            // through the routing above.
            loadUrl(viewModel.url ?: "")
            webChromeClient = object : WebChromeClient() {
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    super.onReceivedTitle(view, title)
                    // The page title replaces the toolbar title only when useTitleWeb is set. A
                    // null title keeps the current toolbar text.
                    if (viewModel.useTitleWeb && title != null) {
                        binding.toolbar.title = title
                    }
                }

                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    // An unanswered earlier callback gets null first, which ends that chooser
                    // before the new callback takes the shared field.
                    val mFilePathCallback = this@WebViewActivity.filePathCallback
                    if (mFilePathCallback != null) mFilePathCallback.onReceiveValue(null)
                    this@WebViewActivity.filePathCallback = filePathCallback
                    // The dialog's first action opens the image-only gallery picker, and the
                    // second requests camera permissions. Returning true tells the WebView that
                    // the app will answer the callback.
                    SelectPhotoDialog(
                        context,
                        {
                            pickImageLauncher.launch(
                                PickVisualMediaRequest.Builder()
                                    .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
                                    .build()
                            )
                        },
                        {
                            val permissions = mutableListOf<String>()
                            permissions.add(Manifest.permission.CAMERA)
                            // Storage permission is requested only on API 28 and lower, matching
                            // the rule in downloadImage.
                            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            }
                            Dexter.withContext(this@with.context)
                                .withPermissions(permissions)
                                .withListener(object : MultiplePermissionsListener {
                                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                                        // Any permanent denial sends the user to app settings
                                        // instead of opening the camera. Without the camera, the
                                        // page is answered with null, so its file input still works.
                                        if (report.isAnyPermissionPermanentlyDenied) {
                                            this@WebViewActivity.showAppSettingDialog(
                                                getString(R.string.need_camera_permission)
                                            )
                                            this@WebViewActivity.filePathCallback?.onReceiveValue(null)
                                            this@WebViewActivity.filePathCallback = null
                                        } else if (report.grantedPermissionResponses.any { it.permissionName == Manifest.permission.CAMERA }) {
                                            var takePictureIntent: Intent? =
                                                Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                            // A null resolveActivity means no app handles image
                                            // capture, and the callback is then answered with null
                                            // below.
                                            if (takePictureIntent!!.resolveActivity(packageManager) != null) {
                                                var photoFile: File? = null
                                                try {
                                                    photoFile = createImageFile()
                                                    takePictureIntent.putExtra(
                                                        "PhotoPath",
                                                        cameraPhotoPath
                                                    )
                                                    takePictureIntent.addFlags(
                                                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                                                or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                                    )
                                                } catch (ex: IOException) {
                                                    // Create a file to save the image failure
                                                }
                                                if (photoFile != null) {
                                                    // cameraPhotoPath keeps the "file:" path for the
                                                    // result handler. The camera app receives a
                                                    // FileProvider content URI for the same file, under
                                                    // the authority given here, which has to match a
                                                    // provider the app declares.
                                                    cameraPhotoPath =
                                                        "file:" + photoFile.absolutePath
                                                    takePictureIntent.putExtra(
                                                        MediaStore.EXTRA_OUTPUT,
                                                        FileProvider.getUriForFile(
                                                            this@WebViewActivity,
                                                            "com.valtero.provider",
                                                            photoFile,
                                                        )
                                                    )
                                                } else takePictureIntent = null
                                            } else takePictureIntent = null
                                            // Any failure to build the capture intent, whether no
                                            // camera app or no file, ends the chooser with null.
                                            takePictureIntent?.let {
                                                takeImageLauncher.launch(it)
                                            } ?: run {
                                                this@WebViewActivity.filePathCallback?.onReceiveValue(null)
                                                this@WebViewActivity.filePathCallback = null
                                            }
                                        } else {
                                            this@WebViewActivity.filePathCallback?.onReceiveValue(null)
                                            this@WebViewActivity.filePathCallback = null
                                        }
                                    }

                                    override fun onPermissionRationaleShouldBeShown(list: MutableList<PermissionRequest>, permissionToken: PermissionToken) {
                                        permissionToken.continuePermissionRequest()
                                    }
                                })
                                .onSameThread()
                                .check()
                        }).show()
                    return true
                }
            }
        }
    }

    /**
     * Queues the image URL with DownloadManager into the public Pictures folder, named by the
     * current millisecond count plus the extension, for example "123456.png". A notification is
     * shown while it runs and after it completes, and a toast confirms the start.
     */
    private fun downloadImage(request: WebResourceRequest?, extension: String) {
        val downloadManager: DownloadManager =
            getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val downloadUri: Uri? = request?.url
        val downloadRequest = DownloadManager.Request(downloadUri)
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "${System.currentTimeMillis()}.$extension"
        )
        downloadRequest.setDescription("Downloading ...")
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        downloadRequest.setDestinationUri(file.toUri())
        Toast.makeText(this, "Downloading...", Toast.LENGTH_SHORT).show()
        downloadManager.enqueue(downloadRequest)
    }

    /**
     * Only builds a File object at cacheDir/WebView/JPEG_<yyyyMMdd_HHmmss>.jpg and creates its
     * folder; the file itself is written by the camera app. Locale.US keeps the digits ASCII. Two
     * calls within the same second produce the same name.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir = File(cacheDir, "WebView")
        storageDir.mkdirs()
        return File(storageDir, "JPEG_$timeStamp.jpg")
    }

    /**
     * The type strings are not used by from, which matches enum names. For example, "CHAT" gives
     * CHAT and "chat" gives null.
     */
    enum class WebType(val type: String) {
        CHAT("chat"),
        NORMAL("normal");

        companion object {
            fun from(name: String?) = entries.find { it.name == name }
        }
    }

}
