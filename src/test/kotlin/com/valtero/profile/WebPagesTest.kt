/*
 * Robolectric tests of the drawer entries that open web pages and of the contact-admin dialog.
 * Each test signs in, picks a drawer item, and checks the URL the web view loaded, built from the
 * driver's id and phone number. The chat test also checks the unread badge and that leaving chat
 * asks the backend for the unread count again. In the call check, started activities are read
 * straight from the shadow application, because the dial intent has no component.
 */
package com.valtero.profile

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.activity.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * The badge is the chat menu item's action view; the cast fails if that view is not a
     * TextView.
     */
    private fun chatBadge(main: MainActivityV2) =
        findAll(main.window.decorView).filterIsInstance<com.google.android.material.navigation.NavigationView>().first()
            .menu.findItem(R.id.menu_chat).actionView as TextView

    /**
     * E16 and E14: help and feedback open their pages; chat opens the driver's chat page, the
     * unread-chat dot shows from the chat host, and closing chat asks for the count again.
     */
    @Test
    fun helpFeedbackAndChatPages() {
        val main = driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        // The badge shows only once the unread count has come from the chat host.
        driver.runUntil { chatBadge(main).visibility == View.VISIBLE }

        driver.pickMenu(main, R.id.menu_guide)
        val help = driver.runUntilOnTop(WebViewActivity::class.java)
        assertEquals("https://kb.courier-app.example/driver-kb/", driver.loadedUrl(help))
        help.finish()

        driver.pickMenu(main, R.id.menu_feedback_us)
        val feedback = driver.runUntilOnTop(WebViewActivity::class.java)
        // The finished help page is also a WebViewActivity, so the test waits until it is no
        // longer on top.
        driver.runUntil { driver.current !== help }
        val fUrl = driver.loadedUrl(feedback)!!
        // The feedback URL carries the driver's id and phone number as query parameters.
        assertTrue(fUrl, fUrl.startsWith("https://form.delivery.example/deliveryapp/driver-feedback-2021?valtero_id=${d.valteroId}"))
        assertTrue(fUrl, fUrl.contains("mobile=0812345678"))
        feedback.finish()

        // The count before opening chat is the baseline, so only the request made when chat closes
        // is counted.
        val before = driver.backend.calls.count { it == "POST user/unread-room-status" }
        driver.pickMenu(main, R.id.menu_chat)
        driver.runUntil { driver.current is WebViewActivity && driver.current !== feedback }
        val chat = driver.current
        val cUrl = driver.loadedUrl(chat)!!
        assertTrue(cUrl, cUrl.contains("join?role=driver&user=${d.valteroId}"))
        (chat as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        driver.runUntil { driver.backend.calls.count { it == "POST user/unread-room-status" } > before }
    }

    /** E17: the contact dialog shows the admin phone and LINE name; call dials the admin, chat opens the admin room. */
    @Test
    fun contactAdminDialog() {
        val main = driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        driver.pickMenu(main, R.id.menu_call_center)
        val dlg = driver.dialogWith(R.id.btn_call_admin)
        assertTrue(text(dlg, R.id.tv_title_call), text(dlg, R.id.tv_title_call).contains("020000000"))
        assertTrue(text(dlg, R.id.tv_title_line), text(dlg, R.id.tv_title_line).contains("@valtero"))
        dlg.requireViewById<View>(R.id.btn_call_admin).performClick()
        // Started activities are taken here (not by runUntil, which drops those without a component).
        var call: Intent? = null
        // Up to 300 steps of 16 ms each, about 4.8 s of looper time, are allowed for the dial
        // intent to appear.
        for (i in 0 until 300) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
            // A null means nothing was started in this step, so the loop moves on.
            val next = shadowOf(driver.app).nextStartedActivity ?: continue
            if (next.action == Intent.ACTION_CALL) { call = next; break }
            // Other screens started meanwhile are handed to the driver so they still run.
            if (next.component != null) driver.start(next)
        }
        // If no dial intent came within the loop, call is null and the test fails here.
        assertEquals("tel:020000000", call!!.data.toString())

        driver.pickMenu(main, R.id.menu_call_center)
        var dlg2: View? = null
        // The dialog must be a new one, not the one the first call used.
        driver.runUntil { dlg2 = driver.dialogWith(R.id.btn_chat); dlg2 !== dlg }
        dlg2!!.requireViewById<View>(R.id.btn_chat).performClick()
        val chat = driver.runUntilOnTop(WebViewActivity::class.java)
        assertTrue(driver.loadedUrl(chat)!!.contains("join?room=${d.valteroId}&role=driver"))
    }
}
