/*
 * Checks that an https link to /driver-about, given a saved user holding a token, resolves to the
 * app's own activity. It then signs in through autoLogin and ends on AboutUsActivity showing
 * 3.19.8.
 */
package com.valtero.account

import android.content.Intent
import android.net.Uri
import com.valtero.AppDriver
import com.valtero.compose.activity.AboutUsActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A24 + A23: the link /driver-about enters by AppLinkActivity, signs in, and About us shows. */
    @Test
    fun aboutLinkOpensAboutUsAfterSignIn() {
        driver.grantLocation()
        val d = driver.backend.store.seedDemo()
        d.newToken()
        driver.saveUser(d, withPassword = false)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://app.valtero.example/driver-about")).setPackage(driver.app.packageName)
        // The package manager finds the activity the manifest declares for the link. Setting that
        // class explicitly lets driver.start launch it as a tap on the link would.
        val resolved = driver.app.packageManager.resolveActivity(link, 0)!!.activityInfo
        driver.start(link.setClassName(resolved.packageName, resolved.name))
        driver.runUntilOnTop(AboutUsActivity::class.java)
        val texts = allTexts()
        assertTrue(texts.toString(), texts.any { "3.19.8" in it })
        assertTrue(driver.backend.calls.contains("POST autoLogin"))
    }
}
