/*
 * Shows one news item, either as a web page in a WebView or as HTML-formatted title and body text.
 * onCreate copies the intent extras into NewsDetailViewModel, then uses a passed News parcel
 * directly or fetches the item by id and observes the returned state. Once an item is shown and is
 * unseen, the stored unread count is lowered and a badge event is posted. The two inner clients
 * route special links, toggle the loading view, run full-screen video, grant permission requests
 * only to the page's own origin, and serve file inputs from the gallery or camera. The pending
 * file callback and the camera photo path live in the view model, where the chooser and both
 * result launchers share them; each answer to the callback is followed by clearing it.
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
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.valtero.R
import com.valtero.api.response.News
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityNewsDetailBinding
import com.valtero.dialog.SelectPhotoDialog
import com.valtero.eventbus.NewsBadgeEvent
import com.valtero.model.State
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.deeplinkInApp
import com.valtero.utils.extensions.fromHtml
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.openBrowserWithFallback
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.shouldDeeplinkInApp
import com.valtero.utils.extensions.showAppSettingDialog
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.NewsDetailViewModel
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NewsDetailActivity : BaseActivity() {

  companion object {
    private const val NEWS = "NEWS"
    private const val TITLE = "TITLE"
    private const val NEWS_ID = "NEWS_ID"

    /**
     * Passes null for both the id and the parcel, so the opened screen has nothing to show until
     * it fetches with an empty id.
     */
    @JvmStatic
    fun startActivity(activity: Activity, title: String) {
      startActivity(activity, title, null, null)
    }

    @JvmStatic
    fun startActivity(activity: Activity, title: String, newsId: String?) {
      startActivity(activity, title, newsId, null)
    }

    /**
     * All overloads end here; null extras are still put, so the screen reads them back as null and
     * falls back to fetching by id.
     */
    @JvmStatic
    fun startActivity(
      activity: Activity,
      title: String,
      newsId: String?,
      news: News?
    ) {
      val intent = Intent(activity, NewsDetailActivity::class.java)
      intent.putExtra(TITLE, title)
      intent.putExtra(NEWS_ID, newsId)
      intent.putExtra(NEWS, news)
      activity.startActivity(intent)
      // The slide animation replaces the default transition of the calling activity.
      activity.overridePendingTransition(
        R.anim.push_right_in,
        R.anim.push_left_out
      )
    }
  }

  /**
   * Inflated on first access, which is setContentView in onCreate, so every later binding use sees
   * the same view tree.
   */
  private val binding by lazy { ActivityNewsDetailBinding.inflate(layoutInflater) }

  internal val viewModel by viewModel<NewsDetailViewModel>()
  private val userPreference: UserPreference by inject()
  private val commonPreference: CommonPreference by inject()
  /**
   * Set only when a URL is loaded; onPermissionRequest compares request origins against it, so
   * while it is null every web permission request is denied.
   */
  private var pageUrl: String? = null
  /**
   * A cancelled pick gives a null uri, which becomes a null array, the value that tells the
   * WebView the chooser was dismissed; clearing the field stops a second answer to the same
   * callback.
   */
  var pickImageLauncher = registerForActivityResult(
    ActivityResultContracts.PickVisualMedia()
  ) { uri ->
    viewModel.filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
    viewModel.filePathCallback = null
  }
  /**
   * A non-OK result answers null so the page's file input is released rather than left waiting.
   */
  var takeImageLauncher = registerForActivityResult(
    ActivityResultContracts.StartActivityForResult()
  ) { result ->
    if (result.resultCode != Activity.RESULT_OK) {
      viewModel.filePathCallback?.onReceiveValue(null)
      viewModel.filePathCallback = null
      return@registerForActivityResult
    }

    // A URI returned in the result data wins; otherwise the path saved before launch is used, and
    // its "file:" prefix makes toUri produce a file-scheme URI.
    val uri = if (result.data?.dataString != null) {
      result.data?.dataString?.toUri()?.let { arrayOf(it) }
    } else {
      viewModel.cameraPhotoPath?.let { arrayOf(it.toUri()) }
    }

    viewModel.filePathCallback?.onReceiveValue(uri)
    viewModel.filePathCallback = null
  }

  public override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    // Forces the light theme for this screen whatever the system night mode is.
    delegate.localNightMode = AppCompatDelegate.MODE_NIGHT_NO

    // Without extras the view model keeps its own defaults; a missing title becomes an empty
    // string.
    intent.extras?.run {
      viewModel.apply {
        title = getString(TITLE) ?: ""
        newsId = getString(NEWS_ID)
        news = getParcelable(NEWS)
      }
    }

    // Back steps through the WebView's history first and only closes the screen once there is none
    // left.
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
      override fun handleOnBackPressed() {
        if (binding.webView.canGoBack()) {
          binding.webView.goBack()
        } else {
          finish()
        }
      }
    })

    initToolbar()

    // A passed parcel needs no network call; without one the id is fetched, and a missing id is
    // sent as an empty string.
    viewModel.news?.apply {
      if (!isSeen) updateUnread()
      initView(this)
    } ?: apiNewsDetail(viewModel.newsId.orEmpty())
  }

  private fun initToolbar() = binding.run {
    toolbar.apply {
      setDefaultToolbar(toolbar, viewModel.title)
    }

    // Edge-to-edge is enabled after the toolbar is set up, and light status bar icons are turned
    // off so they stay readable.
    this@NewsDetailActivity.enableEdgeToEdge()
    val windowInsetsController =
      WindowCompat.getInsetsController(window, window.decorView)
    windowInsetsController.isAppearanceLightStatusBars = false

    // Read once before the listener is installed, so each inset pass adds the bottom bar to the
    // original padding instead of piling onto the last result.
    val initialScrollBottom = scrollView.paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
      val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
      v.updatePadding(
        left = systemBars.left,
        top = systemBars.top,
        right = systemBars.right
      )
      scrollView.updatePadding(
        bottom = systemBars.bottom + initialScrollBottom
      )
      // Consuming the insets keeps child views from padding themselves a second time.
      WindowInsetsCompat.CONSUMED
    }
  }

  /**
   * A non-empty url selects the WebView path and hides the text views; otherwise heading and
   * content are rendered from HTML and the WebView is hidden.
   */
  private fun initView(news: News) = binding.run {
    if (!news.url.isNullOrEmpty()) {
      webView.settings.apply {
        javaScriptEnabled = true
        loadWithOverviewMode = true
        useWideViewPort = true
        setSupportZoom(true)
        builtInZoomControls = true
        displayZoomControls = false
        setAllowContentAccess(true)
        setAllowFileAccess(false)
        blockNetworkImage = false
        // Pages are always fetched from the network, never served from the WebView cache.
        cacheMode = WebSettings.LOAD_NO_CACHE
        javaScriptCanOpenWindowsAutomatically = false
        domStorageEnabled = true
      }

      tvTitle.apply { gone() }
      tvDescription.apply { gone() }

      webView.apply {
        // Together with overview mode and a wide viewport, a scale of 1 starts the page zoomed out
        // to fit the screen width.
        setInitialScale(1)
        webViewClient = WebViewClient()
        webChromeClient = WebChromeClient()
        layoutParams.height = height
        layoutParams.width = width
        // Stored before loading so permission requests from the page can be matched against this
        // origin.
        pageUrl = news.url
        loadUrl(news.url)
      }
    } else {
      tvTitle.apply {
        text = news.heading?.fromHtml() ?: ""
        visible()
      }

      tvDescription.apply {
        text = news.content?.fromHtml() ?: ""
        visible()
      }

      webView.apply { gone() }
    }
  }

  private fun apiNewsDetail(newsId: String) {
    viewModel.apiNewsDetail(newsId, userPreference.forceLoad().valteroId).run {
      observe(this@NewsDetailActivity) {
        when (it) {
          is State.Loading -> binding.loading.visible()
          is State.Error -> showError(it.message.orEmpty())
          is State.Success -> {
            // Only a response code of 200 shows the item; any other code shows responseDesc, and
            // confirming that dialog closes the screen.
            if (it.data.responseCode == 200) {
              binding.loading.gone()

              val news = it.data.result
              if (!news.isSeen) updateUnread()
              initView(news)
            } else {
              showError(it.data.responseDesc)
            }
          }
        }
      }
    }
  }

  /**
   * The stored count is lowered only when above zero, but the event is posted either way: a count
   * of 3 stores and posts 2, while 0 stores nothing and posts 0.
   */
  private fun updateUnread() {
    var unreadNewsCount = commonPreference.unreadNewsCount
    if (unreadNewsCount != 0) {
      commonPreference.unreadNewsCount = --unreadNewsCount
    }

    EventBus.getDefault().post(NewsBadgeEvent(unreadNewsCount))
  }

  /**
   * Confirming dismisses the dialog and finishes the activity, so every error ends this screen.
   */
  private fun showError(desc: String) {
    this.createConfirmDialog(
      desc = desc,
      confirmText = getString(R.string.OK),
      onConfirmClick = { it.dismiss(); finish() }
    ).show()
  }

  inner class WebViewClient : android.webkit.WebViewClient() {
    /**
     * The when block returns true when the link was handled here; on false the call falls through
     * to the default client's decision.
     */
    override fun shouldOverrideUrlLoading(
      view: WebView?,
      request: WebResourceRequest?
    ) = run {
      val url = request?.url?.toString() ?: ""

      when {
        url.startsWith("intent://") -> {
          openBrowserWithFallback(view, url)
        }

        // When the link opens externally the screen closes and the WebView does not load it; if it
        // cannot be opened, false leaves loading to the default handling.
        request?.url?.host?.contains("line.me") == true -> {
          if (openBrowserWithFallback(view, url)) {
            finish()
            true
          } else {
            false
          }
        }

        // Links that map to an in-app screen are handed to the deeplink handler, whose result
        // decides whether the WebView still loads them.
        shouldDeeplinkInApp(request?.url) -> {
          deeplinkInApp(request?.url, userPreference, commonPreference)
        }

        else -> false
      }
    } || super.shouldOverrideUrlLoading(view, request)

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
      super.onPageStarted(view, url, favicon)
      // Each page or frame start shows the loading view; onPageFinished and onReceivedError hide
      // it again.
      binding.loading.visible()
    }

    override fun onPageFinished(view: WebView?, url: String?) {
      super.onPageFinished(view, url)
      // Hide the toolbar of the Google Drive viewer
      if (url?.contains("drive.google.com") == true && view != null) {
        // Runs after every finished load of a matching URL, removing the first element whose role
        // attribute is toolbar.
        view.loadUrl(
          "javascript:" +
              "(function() { " +
              "document.querySelector('[role=\"toolbar\"]').remove();" +
              "})()"
        )
      }

      binding.loading.gone()
    }

    override fun onReceivedError(
      view: WebView?,
      request: WebResourceRequest?,
      error: WebResourceError?
    ) {
      super.onReceivedError(view, request, error)
      binding.loading.gone()
    }
  }

  inner class WebChromeClient : android.webkit.WebChromeClient() {
    /**
     * These fields hold the full-screen view and the window state saved when it appeared, so
     * onHideCustomView can put them back.
     */
    private var mCustomView: View? = null
    private var mCustomViewCallback: CustomViewCallback? = null
    private var mOriginalOrientation = 0
    private var mOriginalSystemUiVisibility = 0

    /**
     * Supplies the placeholder poster only while a full-screen view is active; otherwise null lets
     * the WebView use its default.
     */
    override fun getDefaultVideoPoster() = run {
      if (mCustomView == null) {
        null
      } else {
        BitmapFactory.decodeResource(resources, R.drawable.ic_video_placeholder)
      }
    }

    /**
     * Requires a prior onShowCustomView, since the stored callback is dereferenced with a non-null
     * assertion.
     */
    override fun onHideCustomView() {
      (window.decorView as FrameLayout).removeView(mCustomView)
      mCustomView = null
      window.decorView.systemUiVisibility = mOriginalSystemUiVisibility
      requestedOrientation = mOriginalOrientation
      mCustomViewCallback!!.onCustomViewHidden()
      mCustomViewCallback = null
    }

    override fun onShowCustomView(
      view: View?,
      callback: CustomViewCallback?
    ) {
      // A second show request while one view is already full screen hides the current one instead
      // of stacking another.
      if (mCustomView == null) {
        mCustomView = view
        mOriginalSystemUiVisibility = window.decorView.systemUiVisibility
        mOriginalOrientation = requestedOrientation
        mCustomViewCallback = callback
        (window.decorView as FrameLayout).addView(
          mCustomView,
          FrameLayout.LayoutParams(-1, -1)
        )
        // Saves the old flags first, then hides both system bars in immersive mode so the video
        // fills the screen.
        window.decorView.systemUiVisibility =
          (SYSTEM_UI_FLAG_LAYOUT_STABLE
              or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
              or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
              or SYSTEM_UI_FLAG_HIDE_NAVIGATION
              or SYSTEM_UI_FLAG_FULLSCREEN
              or SYSTEM_UI_FLAG_IMMERSIVE)
      } else {
        onHideCustomView()
      }
    }

    override fun onPermissionRequest(request: PermissionRequest) {
      val pageUri = pageUrl?.toUri()
      val origin = request.origin
      if (pageUri != null &&
        origin != null &&
        origin.scheme.equals(pageUri.scheme, ignoreCase = true) &&
        origin.host.equals(pageUri.host, ignoreCase = true) &&
        origin.port == pageUri.port
      ) {
        request.grant(request.resources)
      } else {
        request.deny()
      }
    }

    override fun onShowFileChooser(
      webView: WebView?,
      filePathCallback: ValueCallback<Array<Uri>>?,
      fileChooserParams: FileChooserParams?
    ): Boolean {
      // Any callback still pending is answered with null before the new one is stored, so no
      // earlier chooser is left unanswered.
      viewModel.apply {
        this.filePathCallback?.onReceiveValue(null)
        this.filePathCallback = filePathCallback
      }
      val activity: Activity = this@NewsDetailActivity
      val context: Context = activity
      // Neither lambda runs until the user picks an option in SelectPhotoDialog.
      val runnableGallery = {
        pickImageLauncher.launch(
          PickVisualMediaRequest.Builder()
            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly)
            .build()
        )
      }
      val runnableCamera = {
        Dexter.withContext(activity)
          .withPermissions(
            buildList {
              add(Manifest.permission.CAMERA)
              // Storage write permission is requested only on API 28 and below.
              if (SDK_INT <= Build.VERSION_CODES.P)
                add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
          )
          .withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
              // If any permission is permanently denied, the user is sent to app settings;
              // otherwise the camera intent is built once the camera permission is granted.
              // Without the camera, the page is answered with null, so its file input still works.
              if (report.isAnyPermissionPermanentlyDenied) {
                activity.showAppSettingDialog(context.getString(R.string.need_camera_permission))
                viewModel.filePathCallback?.onReceiveValue(null)
                viewModel.filePathCallback = null
              } else if (report.grantedPermissionResponses.any { it.permissionName == Manifest.permission.CAMERA }) {
                var intent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // Without an activity that can capture images the intent is dropped and the page
                // is answered with null.
                if (intent!!.resolveActivity(packageManager) != null) {
                  var file: File? = null
                  try {
                    file = createImageFile()
                    intent.putExtra("PhotoPath", viewModel.cameraPhotoPath)
                    intent.addFlags(
                      Intent.FLAG_GRANT_READ_URI_PERMISSION or
                          Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                  } catch (ex: IOException) {
                    Timber.e(ex, "Unable to create Image File")
                  }

                  if (file != null) {
                    // The file: form is what the camera result handler later turns into the
                    // returned URI; the photo itself is shared with the camera app through
                    // FileProvider under the given authority.
                    viewModel.cameraPhotoPath = "file:" + file.absolutePath
                    intent.putExtra(
                      MediaStore.EXTRA_OUTPUT,
                      FileProvider.getUriForFile(activity, "com.valtero.provider", file)
                    )
                  } else {
                    intent = null
                  }
                } else intent = null

                // A null intent at this point means no camera app or no image file, and either way
                // the pending callback is released.
                if (intent != null) takeImageLauncher.launch(intent)
                else {
                  viewModel.filePathCallback?.onReceiveValue(null)
                  viewModel.filePathCallback = null
                }
              } else {
                viewModel.filePathCallback?.onReceiveValue(null)
                viewModel.filePathCallback = null
              }
            }

            override fun onPermissionRationaleShouldBeShown(
              permissions: List<com.karumi.dexter.listener.PermissionRequest?>,
              token: PermissionToken
            ) {
              // Continues the request without showing a rationale first.
              token.continuePermissionRequest()
            }
          })
          .onSameThread()
          .check()
      }

      SelectPhotoDialog(context, runnableGallery, runnableCamera).show()
      // Returning true tells the WebView that the app now owns the callback and will answer it.
      return true
    }

    @Throws(IOException::class)
    internal fun createImageFile(): File {
      // The name is built from a timestamp to the second, so two photos taken within the same
      // second get the same file.
      val fileName =
        "JPEG_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".jpg"
      // Files go under a News folder in the app cache; mkdirs also succeeds when the folder
      // already exists.
      val myDir = File(cacheDir, "News")
      myDir.mkdirs()
      return File(myDir, fileName)
    }
  }
}
