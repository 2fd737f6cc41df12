/*
 * Helpers on any Context that check connectivity, read the device ANDROID_ID and this app's
 * version name, and show toasts. They also detect enabled accessibility services that are not on
 * an allowlist. detectAppAutoClick builds on getAccessibilityServiceEnabled and either warns with
 * a dialog that links to accessibility settings or calls its callback.
 */
package com.valtero.utils.extentions

import android.accessibilityservice.AccessibilityServiceInfo
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import com.valtero.R
import com.valtero.ValteroApp

fun Context.isNetworkConnected(): Boolean {
    val cm =
        getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // On Q and later, only cellular, Wi-Fi or Ethernet transports count, and no active network
    // gives false. Below Q, any non-null active network info counts.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val cap = cm.getNetworkCapabilities(cm.activeNetwork)
        cap?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true || cap?.hasTransport(
            NetworkCapabilities.TRANSPORT_WIFI
        ) == true || cap?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
    } else {
        cm.activeNetworkInfo != null
    }
}

fun Context.getAccessibilityServiceEnabled(): List<AccessibilityServiceInfo> {
    val am = getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    // FEEDBACK_ALL_MASK returns enabled services of every feedback type.
    return am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
}

fun Context.toast(message: CharSequence) =
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

@SuppressLint("HardwareIds")
fun Context.getAndroidId(): String {
    return android.provider.Settings.Secure.getString(
        contentResolver,
        android.provider.Settings.Secure.ANDROID_ID
    )
}

fun Context.getAppVersion(): String? {
    return try {
        // The package name comes from ValteroApp.app, not from this context. The result is null
        // when the package is not found.
        packageManager.getPackageInfo(ValteroApp.app.packageName, 0).versionName
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}

/**
 * Packages whose accessibility services detectAppAutoClick ignores.
 */
private val WHITE_LIST_ACCESSIBILITY = setOf(
    "com.android.settings", // Android
    "com.miui.securitycenter", // Xiaomi
)

fun Context.detectAppAutoClick(onSuccess: () -> Unit) {
    // For example, if services from com.android.settings and one other package are enabled, only
    // the other package's service remains.
    val list = getAccessibilityServiceEnabled().filter { accessibilityServiceInfo ->
        !WHITE_LIST_ACCESSIBILITY.contains(accessibilityServiceInfo.resolveInfo.serviceInfo.packageName)
    }.toList()
    if (list.isNotEmpty()) {
        createConfirmDialog(
            title = getString(R.string.warning),
            desc = getString(R.string.alert_auto_click) + "\n" + list.joinToString {
                it.resolveInfo.serviceInfo.packageName
            },
            confirmText = getString(R.string.go_to_setting),
            onConfirmClick = {
                it.dismiss()
                startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
            },
            cancelText = getString(R.string.close),
        ).show()
    } else {
        // onSuccess runs only when no service remains after filtering. It is not called on any
        // path through the warning dialog.
        onSuccess()
    }
}
