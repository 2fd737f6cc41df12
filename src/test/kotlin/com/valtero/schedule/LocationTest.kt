package com.valtero.schedule

import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import com.google.android.material.switchmaterial.SwitchMaterial
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.LocationServiceActivity
import com.valtero.preferences.UserPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * D12: the drawer opens the location diagnostics; it restarts the location service (status
     * text with the time), then each fix shows the service's "last update" text and puts the
     * driver's one marker at the fix.
     */
    @Test
    fun diagnosticsShowEachFix() {
        val main = driver.signIn()
        pickMenu(main, R.id.menu_location_service)
        val screen = driver.runUntilOnTop(LocationServiceActivity::class.java)
        val text = screen.findViewById<TextView>(R.id.tv_text)!!
        val started = driver.app.getString(R.string.start_location_service)
        driver.runUntil { text.text.startsWith(started) && text.text.contains(Regex("\\d{2}/\\d{2}/\\d{4} \\d{2}:\\d{2}:\\d{2}")) }
        driver.runUntil { screen.findViewById<android.view.View>(R.id.btn_restart_location)!!.isEnabled }
        val map = mapIn(screen.supportFragmentManager)
        val updated = driver.app.getString(R.string.location_update_time, "")
        for ((lat, lng) in listOf(13.7500 to 100.5400, 13.7520 to 100.5450)) {
            // The service asks for a fix at most every 5 s.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
            driver.standAt(lat, lng)
            driver.runUntil { map.markers.singleOrNull()?.position?.let { it.latitude == lat && it.longitude == lng } == true }
            assertTrue(text.text.toString(), text.text.startsWith(updated))
        }
        assertEquals(1, map.markers.size)
    }

    /**
     * D13: while online the location service uploads each fix and keeps its foreground
     * notification; the notification's "stop accepting jobs" sends status 0 and turns the main
     * screen's switch off.
     */
    @Test
    fun uploadFixesAndGoOfflineFromNotification() {
        val main = driver.signIn { _, d -> d.status = 1 }
        val switch = main.findViewById<SwitchMaterial>(R.id.switchForActionBar)!!
        assertTrue(switch.isChecked)
        driver.bindLocationServiceAsHost()
        driver.frames(60)
        driver.standAt(13.7500, 100.5400)
        driver.runUntil { driver.backend.calls.contains("POST v2/location") }
        assertEquals(13.75 to 100.54, driver.backend.store.drivers.values.first().lastPosition)
        val nm = driver.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val stop = "ปิดการรับงาน"
        driver.runUntil { shadowOf(nm).allNotifications.any { n -> n.actions?.any { it.title == stop } == true } }
        val n = shadowOf(nm).allNotifications.first { n -> n.actions?.any { it.title == stop } == true }
        assertEquals(driver.app.getString(R.string.valtero_online), shadowOf(n).contentTitle)
        n.actions.first { it.title == stop }.actionIntent.send()
        driver.runUntil { driver.backend.calls.any { it.startsWith("GET updateStatus/") && it.contains("/0/13.75/100.54") } }
        driver.runUntil { !switch.isChecked }
        assertFalse(driver.backend.store.drivers.values.first().online)
        assertEquals(0, KoinJavaComponent.get<UserPreference>(UserPreference::class.java).forceLoad().status)
    }

    /**
     * D14: a fix from a mock provider (production build) signs the driver out: the mock-location
     * dialog opens, the server is told the driver is off service, and OK goes to the start screen
     * with no saved user.
     */
    @Test
    fun mockLocationSignsDriverOut() {
        driver.signIn()
        driver.bindLocationServiceAsHost()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6))
        val lm = driver.app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        shadowOf(lm).simulateLocation(android.location.Location(android.location.LocationManager.GPS_PROVIDER).apply {
            latitude = 13.7000; longitude = 100.5000; time = System.currentTimeMillis(); accuracy = 5f; isMock = true
            elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
        })
        driver.runUntilOnTop(com.valtero.activity.LocationDialogActivity::class.java)
        driver.runUntil { driver.app.getString(R.string.title_mock_location) in driver.texts() }
        driver.runUntil { driver.backend.calls.any { it.startsWith("GET offService/") && it.endsWith("/100.5/13.7") } }
        assertFalse(driver.backend.store.drivers.values.first().online)
        assertEquals(null, KoinJavaComponent.get<UserPreference>(UserPreference::class.java).load())
        driver.click(driver.app.getString(R.string.OK))
        // WelcomeActivity opens, and with no saved user it goes on to the landing screen.
        driver.runUntil { driver.current is com.valtero.activity.WelcomeActivity || driver.current is com.valtero.compose.activity.SignInMainActivity }
    }
}
