package com.valtero.profile

import android.app.NotificationManager
import com.onesignal.OneSignal
import com.valtero.AppDriver
import com.valtero.ValteroApp
import com.valtero.activity.WebViewActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * E20 and E21: a chat push shows in the "Chat" channel and raises the unread-chat count;
     * tapping it opens the driver's admin chat room.
     */
    @Test
    fun chatPushShowsAndOpensRoom() {
        driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        driver.runUntil { ValteroApp.app.unreadChatCount == 2 }
        val n = OneSignal.deliver("Admin", "Hello", JSONObject().put("data", "chat").put("roomId", d.valteroId))
        assertTrue(n != null)
        assertEquals(3, ValteroApp.app.unreadChatCount)
        val nm = driver.app.getSystemService(NotificationManager::class.java)
        assertTrue(shadowOf(nm).allNotifications.any { it.channelId == "Chat" })

        OneSignal.open(n!!)
        val chat = driver.runUntilOnTop(WebViewActivity::class.java)
        val url = driver.loadedUrl(chat)
        assertTrue(url, url!!.contains("join?room=${d.valteroId}&role=driver&user=${d.valteroId}"))

        // While chat shows, a chat push is dropped and the count stays.
        assertEquals(null, OneSignal.deliver("Admin", "Again", JSONObject().put("data", "chat").put("roomId", d.valteroId)))
        assertEquals(3, ValteroApp.app.unreadChatCount)
    }

    /** E20: with no signed-in driver a mission push is dropped. */
    @Test
    fun missionPushWithoutUserIsDropped() {
        driver.launch()
        driver.runUntil { driver.backend.calls.contains("GET app/version") }
        assertEquals(null, OneSignal.deliver("New job", "A job near you", JSONObject().put("data", "new_mission")))
    }
}
