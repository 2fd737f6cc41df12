/*
 * Shows a driver agreement page in a WebView, built from the driver's names and today's date, and
 * records the driver's acceptance. Confirm is enabled once the WebView reports reaching the bottom
 * of the page. Tapping it sends the id through the view model, whose State stream drives a loading
 * dialog, an error dialog or the success path. On success, the saved showDriverContract flag is
 * cleared and MainActivityV2 opens in a fresh task with deep-link extras forwarded. With no id,
 * the screen returns RESULT_OK without any request.
 */
package com.valtero.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.api.ResponseMessage
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityDriverAgreementBinding
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.gone
import com.valtero.view.ObservableWebView
import com.valtero.viewmodel.DriverAgreementViewModel
import java.net.HttpURLConnection
import java.time.LocalDate
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class DriverAgreementActivity : BaseActivity() {

    companion object {
        private const val ARG_VALTERO_ID = "ARG_VALTERO_ID"
        private const val ARG_FIRST_NAME = "ARG_FIRST_NAME"
        private const val ARG_LAST_NAME = "ARG_LAST_NAME"

        @JvmStatic
        fun startActivity(context: Context, valteroId: String, firstName: String, lastName: String) {
            val intent = buildIntent(context, valteroId, firstName, lastName)
            // The flags clear the existing task, so when this screen finishes there is no earlier
            // screen to return to.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)
        }

        @JvmStatic
        fun buildIntent(context: Context, valteroId: String, firstName: String, lastName: String) =
            Intent(context, DriverAgreementActivity::class.java).apply {
                putExtra(ARG_VALTERO_ID, valteroId)
                putExtra(ARG_FIRST_NAME, firstName)
                putExtra(ARG_LAST_NAME, lastName)
            }
    }

    /**
     * This holds the time of the last Back press. Its starting value of 0 means the first press
     * always shows the toast.
     */
    private var backPressed: Long = 0

    private var mValteroId = ""
    private var mFirstName = ""
    private var mLastName = ""

    private val binding: ActivityDriverAgreementBinding by lazy {
        ActivityDriverAgreementBinding.inflate(layoutInflater)
    }

    private val viewModel: DriverAgreementViewModel by viewModel()
    private val userPreference: UserPreference by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Missing extras leave empty strings, and an empty id later takes the no-request branch in
        // apiAcceptDriverAgreement.
        intent.extras?.let {
            mValteroId = it.getString(ARG_VALTERO_ID, "")
            mFirstName = it.getString(ARG_FIRST_NAME, "")
            mLastName = it.getString(ARG_LAST_NAME, "")
        }

        this.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // For example, a press at 5000 ms stores 5000 and shows the toast. A press at 5600
                // ms is 600 apart, which is within 1000, so the screen finishes. A press at 6200
                // ms would instead be 1200 apart, so the toast shows again and the stored time
                // resets.
                if ((System.currentTimeMillis() - backPressed) > 1000L) {
                    backPressed = System.currentTimeMillis()
                    Toast.makeText(applicationContext, R.string.press_back_again, Toast.LENGTH_SHORT).show()
                } else {
                    finish()
                }
            }
        })

        initView()
    }

    private fun initView() {
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val bar = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(bar.left, bar.top, bar.right, view.paddingBottom)
            // Returning CONSUMED stops child views from receiving the insets, and the bottom inset
            // is not applied anywhere on this screen.
            WindowInsetsCompat.CONSUMED
        }

        initWebView()

        binding.btnInfo.setOnClickListener {
            binding.layoutInfo.gone()
        }

        binding.btnConfirm.setOnClickListener {
            apiAcceptDriverAgreement()
        }
    }

    private fun initWebView() {
        // The names are URI-encoded so spaces or ampersands cannot break the query.
        // LocalDate.now() prints as ISO yyyy-MM-dd in the device's default time zone.
        val url = "https://www.courier-service.example/driver-processor-agreement?firstname=${Uri.encode(mFirstName)}&lastname=${Uri.encode(mLastName)}&currentDate=${LocalDate.now()}&mobile=true"

        with(binding.webView.settings) {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            setDisplayZoomControls(false)
            allowContentAccess = true
            allowFileAccess = true
            blockNetworkImage = false
            // The page is fetched from the network on every load instead of from the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            javaScriptCanOpenWindowsAutomatically = false
            domStorageEnabled = true
        }

        if (ValteroApp.app.isDev) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        binding.webView.apply {
            // Scale 1 is far below the fitting zoom. With wide viewport and overview mode, the
            // page opens at its smallest allowed zoom, fitted to the width.
            setInitialScale(1)

            onScrollChangedCallback = object : ObservableWebView.OnScrollChangedCallback {
                // Nothing disables the button again if the user scrolls back up, so it stays
                // enabled once the bottom is reached.
                override fun onBottom() {
                    binding.btnConfirm.enable()
                }
            }

            loadUrl(url)
        }
    }

    private fun apiAcceptDriverAgreement() {
        // With no id there is no request and no preference update. The caller just gets RESULT_OK.
        if (mValteroId.isEmpty()) {
            setResult(Activity.RESULT_OK)
            finish()
            return
        }

        // Loading shows the loading dialog. That dialog is dismissed only from the error dialog's
        // OK button, or when the activity finishes on success.
        viewModel.apiAcceptDriverAgreement(mValteroId).observe(this) { state ->
            when (state) {
                is State.Success -> acceptDriverAgreementSuccess(state.data)
                is State.Error -> acceptDriverAgreementError()
                is State.Loading -> showLoadingDialog()
            }
        }
    }

    private fun acceptDriverAgreementSuccess(data: ResponseMessage<*>) {
        // A Success state whose response code is not 200 is treated the same as an error.
        if (data.code != HttpURLConnection.HTTP_OK) {
            acceptDriverAgreementError()
            return
        }

        // The flag is cleared and saved only when load() returns a stored user. If it returns
        // null, nothing is written.
        userPreference.load()?.apply {
            showDriverContract = false
        }?.also {
            userPreference.save(it)
        }

        val intent = Intent(this@DriverAgreementActivity, MainActivityV2::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        // Pass deep link extras to MainActivityV2
        this.intent.extras?.let { bundle ->
            bundle.getString("DEEP_LINK")?.let { intent.putExtra("DEEP_LINK", it) }
            // Only the DEEP_LINK and newsId strings are copied to MainActivityV2, and any other
            // extras are dropped.
            bundle.getString("newsId")?.let { intent.putExtra("newsId", it) }
        }

        startActivity(intent)
        finish()
    }

    private fun acceptDriverAgreementError() {
        // The dialog cannot be cancelled, so its OK button is the only way to close it and the
        // loading dialog. The screen then stays open for another attempt.
        createConfirmDialog(
            null,
            desc = getString(R.string.error_server),
            confirmText = getString(R.string.OK),
            cancelable = false,
            onConfirmClick = {
                dismissLoadingDialog()
                it.dismiss()
            }
        ).show()
    }
}
