/*
 * Extension helpers for activities. They open a URL in an external viewer with a toast if nothing
 * can handle it, apply slide transitions, offer a dialog that leads to this app's system settings
 * page, and set up a toolbar whose up button goes through the back-press dispatcher.
 */
package com.valtero.utils.extentions

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import com.valtero.R
import com.valtero.utils.DialogBuilder
import timber.log.Timber

/**
 * Only ActivityNotFoundException is caught, so any other exception thrown while starting the
 * activity still reaches the caller.
 */
fun Activity.openBrowser(url: String){
    try {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    } catch (ex: ActivityNotFoundException) {
        Toast.makeText(
            this,
            "No application can handle this request. Please install a web browser or check your URL.",
            Toast.LENGTH_LONG
        ).show()
        Timber.e(ex)
    }
}

fun Activity.startAnimLeft() {
    // overridePendingTransition only affects the transition that was just requested, so call this
    // right after startActivity or finish.
    overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out)
}

fun Activity.startAnimRight() {
    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out)
}

fun Activity.showAppSettingDialog(text: String){
    val context = this
    DialogBuilder.createConfirmDialog(
        context,
        "",
        text,
        getString(R.string.action_settings),
        getString(R.string.confirm_cancel),
        { _, _ ->
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.packageName)
            )
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // A null result means no activity can show the settings page, so the tap closes
            // nothing and starts nothing.
            val resolveInfo = intent.resolveActivity(context.packageManager)
            if (resolveInfo != null) {
                context.startActivity(intent)
            }
        },
        null
    ).show()
}

fun AppCompatActivity.setDefaultToolbar(toolbar: MaterialToolbar, title: String? = null){
    // A null title leaves the toolbar's current title unchanged.
    if(title != null)
        toolbar.title = title
    
    // supportActionBar stays null until this call, so the apply block below must come after it.
    setSupportActionBar(toolbar)
    
    supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(true)
        setDisplayShowHomeEnabled(true)
    }
    
    toolbar.isTitleCentered = true
    
    toolbar.setNavigationOnClickListener {
        // Going through the dispatcher lets any registered back callbacks run before the default
        // back handling.
        onBackPressedDispatcher.onBackPressed()
    }
}
