/*
 * Shows the terms-and-conditions web page and lets the user accept or dismiss it. A caller opens
 * the screen through the companion's intent builder, passing a vehicle type and an area, and
 * onCreate copies both into the view model. When the web view reports reaching the bottom, the
 * confirm button is enabled. Accepting logs the stored values, returns RESULT_OK and finishes,
 * while dismissing opens the sign-in screen.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.analytic.AnalyticsEvent
import com.valtero.compose.activity.SignInMainActivity
import com.valtero.databinding.ActivityTermsAndConditionsBinding
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.gone
import com.valtero.view.ObservableWebView
import com.valtero.viewmodel.TermsAndConditionsViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class TermsAndConditionsActivity : AppCompatActivity() {
    companion object {
        private const val VEHICLE_TYPE = "VEHICLE_TYPE"
        private const val AREA = "AREA"

        @JvmStatic
        fun startActivity(context: Context, vehicleType: String, area: String) {
            context.startActivity(buildIntent(context, vehicleType, area))
        }

        @JvmStatic
        fun buildIntent(context: Context, vehicleType: String, area: String): Intent {
            val intent = Intent(context, TermsAndConditionsActivity::class.java)
            intent.putExtra(VEHICLE_TYPE, vehicleType)
            intent.putExtra(AREA, area)
            return intent
        }
    }

    private val binding: ActivityTermsAndConditionsBinding by lazy {
        ActivityTermsAndConditionsBinding.inflate(layoutInflater)
    }

    /**
     * Time of the last back press that showed the toast. Starting at 0 means the first press
     * always shows the toast, because the current time minus 0 is far above 1000.
     */
    private var backPressed = 0L

    private val viewModel: TermsAndConditionsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        intent?.let {
            // Missing extras become empty strings, so these fields are never set to null here.
            viewModel.vehicleType = it.getStringExtra(VEHICLE_TYPE) ?: ""
            viewModel.area = it.getStringExtra(AREA) ?: ""
        }

        // A second back press within one second closes the screen
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Example: a press at t=5000 stores 5000; a press at 5800 differs by 800 and
                // finishes the screen; a press at 6200 instead differs by 1200, so it shows the
                // toast again and resets the time.
                if (System.currentTimeMillis() - backPressed > 1000) {
                    backPressed = System.currentTimeMillis()
                    Toast.makeText(applicationContext, R.string.press_back_again, Toast.LENGTH_SHORT).show()
                } else {
                    finish()
                }
            }
        })
        initView()
    }

    override fun onResume() {
        super.onResume()
        AnalyticsEvent.logScreenView(binding.root.context, "term_page")
    }

    private fun initView() {
        initWebView()

        binding.btnInfo.setOnClickListener {
            binding.layoutInfo.gone()
        }
        binding.btnConfirm.setOnClickListener { onClickAccept() }
        // Opens sign-in but does not finish this activity, so it stays on the back stack.
        binding.btnDismiss.setOnClickListener {
            SignInMainActivity.startActivity(this)
            AnalyticsEvent.cancelRegister2(it.context)
        }
    }

    private fun initWebView() {
        // With edge-to-edge drawing, content sits under the system bars, so the insets listener
        // below must add the padding itself.
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).let {
            it.isAppearanceLightStatusBars = false
        }
        // Pads the root on the left, top and right, and pads only the bottom bar at the bottom, so
        // the buttons stay above the navigation bar. Returning CONSUMED stops the insets from
        // reaching child views, so they are not padded twice.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
            )
            binding.layoutBottom.updatePadding(bottom = systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }
        val webSettings = binding.webView.settings
        webSettings.javaScriptEnabled = true // enable javascript
        webSettings.loadWithOverviewMode = true // allow webView to zoom out
        webSettings.useWideViewPort = true // user wide View port
        webSettings.displayZoomControls = false
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        webSettings.blockNetworkImage = false
        // Loads the page from the network each time instead of from a cached copy.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.javaScriptCanOpenWindowsAutomatically = false
        webSettings.domStorageEnabled = true

        // Remote debugging of the page is turned on only in dev builds.
        if (ValteroApp.app.isDev()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        binding.webView.setInitialScale(1)
        // Reaching the end of the page enables confirm and hides the info panel in one step.
        binding.webView.onScrollChangedCallback = object : ObservableWebView.OnScrollChangedCallback {
            override fun onBottom() {
                binding.btnConfirm.enable()
                binding.layoutInfo.gone()
            }
        }

        binding.webView.loadUrl("https://driver.courier.example/termandconditions")
    }

    private fun onClickAccept() {
        val context = binding.root.context
        // These null fallbacks keep the analytics call from receiving null if the view model
        // fields were never set.
        val vehicleType = viewModel.vehicleType ?: ""
        val area = viewModel.area ?: ""
        AnalyticsEvent.termSubmit(context, vehicleType, area)
        // The result must be set before finish so that it is delivered to the caller.
        setResult(RESULT_OK)
        finish()
    }
}
