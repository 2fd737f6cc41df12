/*
 * Extension functions on Context for theme colors, connectivity, device and app info,
 * accessibility checks, dialogs, error text, and the feedback and chat pages opened through
 * WebViewActivity. detectAppAutoClick builds on getAccessibilityServiceEnabled and
 * WHITE_LIST_ACCESSIBILITY, and resolveColorAttr builds on resolveThemeAttr. shouldDeeplinkInApp
 * checks the host, which deeplinkInApp does not. The ContextExtension object repeats several
 * functions as static methods.
 */
package com.valtero.utils.extensions

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.TypedValue
import android.view.accessibility.AccessibilityManager
import android.widget.Toast

import androidx.annotation.AttrRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.activity.WebViewActivity
import com.valtero.api.HttpClient
import com.valtero.model.User
import com.valtero.utils.DeepLink

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

import timber.log.Timber

/**
 * detectAppAutoClick ignores enabled accessibility services from these packages; a service from
 * any other package triggers its warning.
 */
private val WHITE_LIST_ACCESSIBILITY = setOf("com.android.settings", "com.miui.securitycenter", "com.xiaomi.aicr")

/**
 * Helper method to resolve colors from Themes
 */
fun Context.resolveColorAttr(colorAttr: Int): Int {
    val resolvedAttr = resolveThemeAttr(colorAttr)
    // resourceId is used if it's a ColorStateList, and data if it's a color reference or a hex color
    val colorRes = if (resolvedAttr.resourceId != 0) resolvedAttr.resourceId else resolvedAttr.data
    // When the attribute points at a color resource, resourceId is nonzero and the color is looked
    // up. When it holds a literal such as #FFFF0000, resourceId is 0 and data already holds
    // 0xFFFF0000.
    return if (resolvedAttr.resourceId != 0) ContextCompat.getColor(this, colorRes) else resolvedAttr.data
}

/**
 * Helper method to resolve a theme attribute into a TypedValue
 */
fun Context.resolveThemeAttr(@AttrRes attrRes: Int): TypedValue {
    val typedValue = TypedValue()
    // resolveRefs true follows references to the final value. The boolean result is ignored, so a
    // missing attribute is not reported.
    theme.resolveAttribute(attrRes, typedValue, true)
    return typedValue
}

fun Context.isNetworkConnected(): Boolean {

    val connManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // From API 29 only the active network's transports count: cellular, Wi-Fi or Ethernet gives
    // true. No active network, or any other transport, falls through to false, and actual internet
    // access is not checked.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val networkCaps = connManager.getNetworkCapabilities(connManager.activeNetwork)
        if (networkCaps != null) {
            if (networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return true
            }
            if (networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return true
            }
            if (networkCaps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return true
            }
        }
    } else {
        // Below API 29, any active network info counts, whatever its state.
        val networkInfo = connManager.activeNetworkInfo
        return (networkInfo != null)
    }
    return false
}

@TargetApi(Build.VERSION_CODES.M)
fun Context.getAccessibilityServiceEnabled(): List<AccessibilityServiceInfo> {
    val accessibilityManager = this.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    return accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
}

fun Context.toast(message : CharSequence){
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}

val Context.androidId: String get() {
    return Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
}

/**
 * JvmName gives Java the name androidIdOf, because the androidId getter already compiles to
 * getAndroidId(Context).
 */
@JvmName("androidIdOf")
fun Context.getAndroidId(): String = androidId

/**
 * Returns this app's versionName, or null when the package lookup fails.
 */
fun Context.getAppVersion() : String?{
    try {
        val pInfo = packageManager.getPackageInfo(ValteroApp.app.packageName, 0)
        return pInfo.versionName
    } catch (e: PackageManager.NameNotFoundException) {
        return null
    }
}

fun Context.isDarkMode(): Boolean {
    // Only the night bits are compared, so UI_MODE_NIGHT_UNDEFINED counts as not dark.
    val mode = this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    return mode == Configuration.UI_MODE_NIGHT_YES
}

/**
 * Runs onSuccess only when every enabled accessibility service belongs to a whitelisted package.
 * Otherwise it shows a warning listing the other packages, separated by commas, with a button to
 * accessibility settings, and onSuccess is not called.
 */
fun Context.detectAppAutoClick(onSuccess : () -> Unit){
    val autoClickList = getAccessibilityServiceEnabled()
        .filterNot {
            WHITE_LIST_ACCESSIBILITY.contains(it.resolveInfo.serviceInfo.packageName)
        }
        .toList()

    if(autoClickList.isNotEmpty()){
        val packageNames = autoClickList.joinToString { service ->
            service.resolveInfo.serviceInfo.packageName
        }


        createConfirmDialog(getString(R.string.warning), message = getString(R.string.alert_auto_click) + "\n" + packageNames,
            positiveMessage = getString(R.string.go_to_setting),
            positiveListener = {
                it.dismiss()
                startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))

            }, negativeMessage = getString(R.string.close)).show()
    }else{
        onSuccess()
    }
}

/**
 * Returns the dialog without showing it; the caller must call show().
 */
fun Context.showDialogError(text : String) : AlertDialog{
    return createConfirmDialog(null,
        positiveMessage = getString(R.string.OK),
        positiveButtonBgColor = R.color.bg_red,
        message = text,
        positiveListener = { dialog ->
            dialog.dismiss()
        })
}

fun Context.buildErrorMessage(e: Throwable): String {
    Timber.e(e)
    // Unknown host, refused connection and timeout map to fixed Thai text; every other throwable
    // maps to R.string.error.
    return when (e) {
        is UnknownHostException, is ConnectException, is SocketTimeoutException -> {
            "ตรวจสอบอินเทอร์เน็ต"
        }
        else -> {
            getString(R.string.error)
        }
    }
}

fun Context.showFeedbackUs(user: User){
    var valteroId = user.valteroId
    // When isDev is true an id of V1 becomes V1[dev], which Uri.encode sends as V1%5Bdev%5D in
    // both valtero_id and sk_id.
    if (ValteroApp.app.isDev) {
        valteroId += "[dev]"
    }
    val query = "?valtero_id=${Uri.encode(valteroId)}&sk_id=${Uri.encode(valteroId)}&name[first]=${Uri.encode(user.firstName)}&name[last]=${Uri.encode(user.lastName)}&mobile=${Uri.encode(user.mobile)}"

    WebViewActivity.startActivity(this, getString(R.string.feedback_us), url = "https://form.delivery.example/deliveryapp/driver-feedback-2021${query}")
}
fun Context.showChat(user: User){
    // Unlike the chat URL in the contact dialog, this one has no room parameter, and its title is
    // fixed Thai text.
    val url = "${HttpClient.getRealUrl("https://chat.delivery.example/")}join?role=driver&user=${user.valteroId}&title=แชท&subTitle=${user.valteroId}&deviceId=${ValteroApp.app.oneSignalId}"
    WebViewActivity.startActivity(this, getString(R.string.chat), url, webType = WebViewActivity.WebType.CHAT)
}

fun Context.shouldDeeplinkInApp(uri: Uri?) : Boolean{
    // True only when the host equals R.string.url_app_link and the path is in DeepLink.MENU_LIST;
    // a null uri gives false.
    return uri?.host == getString(R.string.url_app_link) &&
            uri?.path in DeepLink.MENU_LIST

}

/**
 * The functions above as plain functions taking the context first, for callers that write
 * ContextExtension.name(context, ...), Java included.
 */
object ContextExtension {
    /**
     * JvmStatic exposes each of these as a static method for Java callers.
     */
    @JvmStatic
    fun buildErrorMessage(context: Context, e: Throwable): String = context.buildErrorMessage(e)

    @JvmStatic
    fun getAndroidId(context: Context): String = context.androidId

    @JvmStatic
    fun getAppVersion(context: Context): String? = context.getAppVersion()

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean = context.isNetworkConnected()

    @JvmStatic
    fun resolveColorAttr(context: Context, colorAttr: Int): Int = context.resolveColorAttr(colorAttr)

    @JvmStatic
    fun showChat(context: Context, user: User) = context.showChat(user)

    @JvmStatic
    fun showFeedbackUs(context: Context, user: User) = context.showFeedbackUs(user)
}
