package com.valtero.schedule

import android.content.Intent
import android.graphics.Color
import android.widget.TextView
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.AutoAcceptMapActivity
import com.valtero.activity.MenuAutoAcceptActivity
import com.valtero.activity.ZoneDetailActivity
import com.valtero.preferences.UserPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The screens of another version that nothing starts (D6, D9), run from their own activities. */
@RunWith(RobolectricTestRunner::class)
class OlderScreensTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * D6: the older list shows the available rounds with their free seats; the seat button and its
     * confirmation reserve the round, and OK on "reserved" closes the screen. A row opens the
     * round's map: a marker and a circle of the round's radius.
     */
    @Test
    fun olderListReservesARoundAndShowsItsMap() {
        val main = driver.signIn()
        MenuAutoAcceptActivity.startActivity(main)
        val list = driver.runUntilOnTop(MenuAutoAcceptActivity::class.java)
        driver.runUntil { "Siam Paragon" in shownTexts(list.window.decorView) }
        val round = driver.backend.store.rounds.first { it.checkInName == "Gate 3" }
        fun row() = all(list.window.decorView).first { it is TextView && it.text == round.locationName && it.isShown }
            .let { v -> generateSequence(v) { it.parent as? android.view.View }.first { it.hasOnClickListeners() } }

        row().performClick()
        val map = driver.runUntilOnTop(AutoAcceptMapActivity::class.java)
        driver.frames()
        val googleMap = mapIn(map.supportFragmentManager)
        assertEquals(round.latitude to round.longitude, googleMap.markers.single().position.let { it.latitude to it.longitude })
        assertEquals(round.radius.toDouble(), googleMap.circles.single().radius, 0.0)
        map.onBackPressedDispatcher.onBackPressed()
        driver.runUntilOnTop(MenuAutoAcceptActivity::class.java)

        all(row()).first { it.id == R.id.btn_seat }.performClick()
        driver.runUntil { "ต้องการจองรอบนี้" in driver.texts() }
        driver.click(driver.app.getString(R.string.reserve))
        driver.runUntil { "จองสำเร็จ" in driver.texts() }
        assertEquals(listOf(round.id), driver.backend.store.autoReservations.map { it.roundId })
        driver.click(driver.app.getString(R.string.OK))
        driver.runUntil { list.isFinishing }
        val schedule = KoinJavaComponent.get<UserPreference>(UserPreference::class.java).forceLoad().autoAcceptSchedule!!
        assertEquals(listOf(round.id), schedule.map { it.acId })
    }

    /**
     * D9: the zones screen draws the driver's reserved shift zones in red and turns a zone green
     * while the driver's fix lies inside it, red again outside.
     */
    @Test
    fun zonesTurnGreenWhileTheDriverIsInside() {
        driver.signIn { _, d -> d.shiftReservations += "${LocalDate.now().plusDays(1)}|1" }
        val zones = driver.start(Intent(driver.app, ZoneDetailActivity::class.java)) as ZoneDetailActivity
        driver.frames()
        val polygon = mapIn(zones.supportFragmentManager).polygons.single()
        assertEquals(Color.RED, polygon.strokeColor)
        driver.bindLocationServiceAsHost()
        driver.standAt(LAT, LNG)
        driver.runUntil { polygon.strokeColor == Color.GREEN }
        android.os.SystemClock.sleep(6_000)
        driver.standAt(13.80, 100.60)
        driver.runUntil { polygon.strokeColor == Color.RED }
        assertTrue(driver.texts().contains("Silom morning"))
    }
}
