/*
 * Extension functions on Activity that open URLs and system settings, style the toolbar and
 * window, show the admin contact dialog, and route in-app deep links. deeplinkInApp matches only
 * the URI path against a fixed set of routes. It then starts a screen, shows a dialog, or returns
 * false so the caller can handle the link. The chat, feedback and auto-accept routes load the
 * current user from UserPreference when the link is handled. The ActivityExtension object repeats
 * three of these functions as static methods.
 */
package com.valtero.utils.extensions

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.Window
import android.view.WindowManager.LayoutParams
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.appbar.MaterialToolbar
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.DriverInfoActivity
import com.valtero.activity.HeatMapActivity
import com.valtero.activity.LocationServiceActivity
import com.valtero.activity.MainSettingActivity
import com.valtero.activity.NewsActivity
import com.valtero.activity.RegisterAutoV2Activity
import com.valtero.activity.WebViewActivity
import com.valtero.api.HttpClient
import com.valtero.compose.activity.AboutUsActivity
import com.valtero.preferences.CommonPreference
import com.valtero.preferences.UserPreference
import com.valtero.utils.DialogBuilder
import com.valtero.utils.Utils

import java.net.URISyntaxException

import timber.log.Timber

/**
 * Open Mobile or Web Browser
 */
fun Activity.openBrowser(url : String){
    // Any activity that handles ACTION_VIEW for the URI may open it. When none resolves, the
    // exception is caught, a long toast is shown and the error is logged, so this case does not
    // reach the caller.
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }catch (ex : ActivityNotFoundException){
        Toast.makeText(this, "No application can handle this request. Please install a web browser or check your URL.",
            Toast.LENGTH_LONG).show()
        Timber.e(ex)
    }
}

/**
 * Handles an intent: style URL. Returns true once the parsed intent is handed off, either by
 * loading its browser_fallback_url extra into the WebView or by starting the intent. Returns false
 * when the URI cannot be parsed or no activity resolves. With a fallback and a null view nothing
 * loads, yet true is still returned.
 */
fun Activity.openBrowserWithFallback(view: WebView?, url: String): Boolean {
    try {
        val intent = Intent.parseUri(
            url,
            Intent.URI_INTENT_SCHEME
        )
        intent?.let {
            // Adding BROWSABLE and clearing component and selector leave only implicit matching
            // against browsable activities, so the URI cannot name an explicit component to start.
            it.addCategory(Intent.CATEGORY_BROWSABLE)
            it.component = null
            it.selector = null
            val fallbackUrl = it.getStringExtra("browser_fallback_url")
            // A present fallback always wins; the intent itself is started only when the extra is
            // absent.
            when (fallbackUrl != null) {
                true -> view?.loadUrl(fallbackUrl)
                else -> startActivity(intent)
            }
            return true
        }
    } catch (e: URISyntaxException) {
        Timber.e(e)
    } catch (e: ActivityNotFoundException) {
        Timber.e(e)
    }
    return false
}

/**
 * Must be called right after startActivity or finish to affect that transition.
 */
fun Activity.startAnimLeft() {
    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
}

/**
 * Mirror of startAnimLeft with the left and right animations swapped.
 */
fun Activity.startAnimRight() {
    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out)
}

/**
 * The positive button opens this app's system details page; the negative button gets a null
 * listener.
 */
fun Activity.showAppSettingDialog(text : String){
    DialogBuilder.createConfirmDialog(this, "", text,
        getString(R.string.action_settings), getString(R.string.confirm_cancel),
        { _, _ ->
            val intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                Uri.parse("package:$packageName"))
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // If nothing resolves the settings action, the click does nothing instead of throwing
            // ActivityNotFoundException.
            if (intent.resolveActivity(packageManager) != null) {
                startActivity(intent)
            }
        }, null).show()
}

/**
 * A non-null title replaces the toolbar's title before it becomes the support action bar; null
 * keeps the current title. hideBackButton only skips the up indicator. The navigation listener is
 * set either way and goes through onBackPressedDispatcher, so registered back callbacks run.
 */
fun AppCompatActivity.setDefaultToolbar(toolbar : MaterialToolbar,
                                        title : String? = null,
                                        hideBackButton : Boolean = false) {
    title?.let { toolbar.title = it }
    setSupportActionBar(toolbar)
    if (!hideBackButton) {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }
    toolbar.setTitleCentered(true)
    toolbar.setNavigationOnClickListener {
        onBackPressedDispatcher.onBackPressed()
    }
}

/**
 * Changes the window's soft input mode rather than closing a keyboard bound to one view; the
 * result is null only when there is no window.
 */
fun Activity.hideKeyboard() = window?.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

/**
 * Lays the content out under a transparent status bar.
 */
fun Activity.makeStatusBarTransparent() {
    window.apply {
        clearFlags(LayoutParams.FLAG_TRANSLUCENT_STATUS)
        addFlags(LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Clearing the translucent flag and drawing system bar backgrounds let statusBarColor
        // apply, and these layout flags let content extend under the status bar.
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        statusBarColor = Color.TRANSPARENT
    }
}

/**
 * Builds the contact dialog with three actions: call, open the admin line URL, and open the driver
 * chat. The call and line buttons dismiss the dialog, while the chat button leaves it open under
 * the chat screen. A missing view makes a !! throw, which is caught to show a short toast, and the
 * dialog is not shown.
 */
fun Activity.showContactDialog(userPreference: UserPreference,
                               commonPreference: CommonPreference){
    try {
        val dialog = Dialog(this, R.style.AppThemeDialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_contract_admin)
        dialog.setCancelable(true)

        val titleCall: TextView = dialog.findViewById(R.id.tv_title_call)!!
        val titleLine: TextView = dialog.findViewById(R.id.tv_title_line)!!

        val callAdminButton: Button = dialog.findViewById(R.id.btn_call_admin)!!
        val lineButton: Button = dialog.findViewById(R.id.btn_line)!!
        val chatButton: Button = dialog.findViewById(R.id.btn_chat)!!

        titleCall.text = getString(R.string.title_call_admin, ValteroApp.app.csPhone)
        callAdminButton.setOnClickListener {
            Utils.callAdmin(this)
            dialog.dismiss()
        }

        val adminLineName = commonPreference.adminLineName
        val adminLineUrl = commonPreference.adminLineUrl

        titleLine.text = getString(R.string.title_line_admin, adminLineName)
        lineButton.setOnClickListener {
            // A null adminLineUrl becomes an empty string, so openBrowser's catch handles the case
            // where no activity takes it.
            openBrowser(adminLineUrl ?:"")
            dialog.dismiss()
        }

        chatButton.setOnClickListener {
            // The user is loaded when the button is tapped, not when the dialog is built.
            val valteroId = userPreference.forceLoad().valteroId
            val oneSignalId = ValteroApp.app.oneSignalId
            // valteroId fills room, user and subTitle; the base comes from HttpClient.getRealUrl.
            val url = "${HttpClient.getRealUrl("https://chat.delivery.example/")}join?room=$valteroId&role=driver&user=${valteroId}&title=ฝ่ายบริการคนขับ&subTitle=${valteroId}&deviceId=$oneSignalId"
            WebViewActivity.startActivity(this, getString(R.string.title_admin_chat), url, webType = WebViewActivity.WebType.CHAT)
        }
        dialog.show()
    }catch (ex : NullPointerException){
        Toast.makeText(this, "Error : InitData null", Toast.LENGTH_SHORT).show()
    }
}

/**
 * Routes by path alone, ignoring host and scheme; a null uri fails every comparison and returns
 * false. Each listed path returns true even when nothing is launched.
 */
fun Activity.deeplinkInApp(uri: Uri?, userPreference: UserPreference, commonPreference: CommonPreference): Boolean {
    when {
        uri?.path == "/driver-manual" -> {
            WebViewActivity.startActivity(this, getString(R.string.Help), "https://sites.google.com/delivery.example/driver-kb/", webType = WebViewActivity.WebType.NORMAL)
            return true
        }

        uri?.path == "/driver-news" -> {
            // For /driver-news?newsId=42 this passes "42"; without the parameter it passes null.
            val newsId = uri?.getQueryParameter("newsId")
            NewsActivity.startActivity(this@deeplinkInApp, newsId)
            return true
        }

        uri?.path == "/driver-profile" -> {
            DriverInfoActivity.startActivity(this)
            return true
        }

        uri?.path == "/driver-location" -> {
            LocationServiceActivity.startActivity(this)
            return true
        }
        uri?.path == "/driver-about" -> {
            AboutUsActivity.startActivity(this)
            return true
        }
        uri?.path == "/driver-heatmap" -> {
            HeatMapActivity.startActivity(this)
            return true
        }

        uri?.path == "/driver-chat" -> {
            val user = userPreference.forceLoad()
            showChat(user)
            return true
        }

        uri?.path == "/driver-auto-accept" -> {
            val user = userPreference.forceLoad()
            // Only a vehicle whose id is exactly Motorcycle opens the screen; other users see
            // nothing, yet the link still counts as handled.
            if (user.vehicle != null && user.vehicle?.id == "Motorcycle") {
                RegisterAutoV2Activity.startActivity(this)
            }
            return true
        }
        uri?.path == "/driver-contact-admin" -> {
            this.showContactDialog(userPreference, commonPreference)
            return true
        }
        uri?.path == "/driver-settings" -> {
            MainSettingActivity.startActivity(this)
            return true
        }
        uri?.path == "/driver-feedback-us" -> {
            val user = userPreference.forceLoad()
            showFeedbackUs(user)
            return true
        }
        else -> {
            return false
        }
    }
}

/**
 * The functions above as plain functions taking the activity first, for callers that write
 * ActivityExtension.name(activity, ...), Java included.
 */
object ActivityExtension {
    /**
     * JvmStatic makes each of these a real static method, so Java needs no INSTANCE.
     */
    @JvmStatic
    fun openBrowser(activity: Activity, url: String) = activity.openBrowser(url)

    @JvmStatic
    fun showAppSettingDialog(activity: Activity, text: String) = activity.showAppSettingDialog(text)

    @JvmStatic
    fun showContactDialog(activity: Activity, userPreference: UserPreference, commonPreference: CommonPreference) =
        activity.showContactDialog(userPreference, commonPreference)
}
