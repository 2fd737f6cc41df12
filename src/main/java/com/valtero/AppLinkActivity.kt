/*
 * Turns incoming app links into a launch of WelcomeActivity, passing the URI path as DEEP_LINK.
 * Both first and re-delivered intents go through deepLink; intents without data are ignored.
 */
package com.valtero

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.valtero.activity.WelcomeActivity
import com.valtero.preferences.UserPreference
import org.koin.android.ext.android.inject

class AppLinkActivity : AppCompatActivity() {

    private val userPreference by inject<UserPreference>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.data?.let {
            deepLink(it)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.data?.let {
            deepLink(it)
        }
    }

    private fun deepLink(uri: Uri) {

        val newIntent = Intent()
        newIntent.setClass(this, WelcomeActivity::class.java)
        newIntent.putExtra("DEEP_LINK", uri.path)

        val user = userPreference.load()
        // The news id is forwarded only for an exact "/driver-news" path and a stored user, e.g.
        // "/driver-news?newsId=7" adds newsId "7".
        if ("/driver-news" == uri.path && user != null) {
            uri.getQueryParameter("newsId")?.let {
                newIntent.putExtra("newsId", it)
            }
        }

        newIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP

        startActivity(newIntent)
        // Closes this activity after handing off, so it stays out of the back stack.
        finish()
    }

}
