/*
 * Drives an accepted or started job through its detail screen: calling a point, starting, arriving
 * and completing. Each step is checked both on screen and in the stub store. Each test signs in,
 * hands a seeded job to the driver at a given status with store.give, then opens it from the
 * matching tab via openFromTab. Results reach the main screen by delivering the detail's result
 * before the tabs are checked.
 */
package com.valtero.mission

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import androidx.viewpager.widget.ViewPager
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.activity.MissionDetailActivity
import com.valtero.fragment.MissionActiveJobFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class ActiveJobTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * Opens a job from a main-screen tab. Only tab 1 is read through the accept-page fragment; any
     * other tab is read through the active-page fragment. It waits for the row, clicks it, and
     * returns the detail once its view model holds the mission.
     */
    private fun openFromTab(tab: Int, row: String): MissionDetailActivity {
        driver.tab(tab)
        val page = if (tab == 1) com.valtero.fragment.MissionAcceptJobFragment::class.java else MissionActiveJobFragment::class.java
        driver.runUntil { row in driver.pageTexts(page) }
        driver.clickOn(row)
        val detail = driver.runUntilOnTop(MissionDetailActivity::class.java)
        driver.runUntil { detail.viewModel.mission != null }
        return detail
    }

    /** B9, B8: on an accepted job, call point 1 (dialer), then start; the job moves to the ACTIVE tab. */
    @Test
    fun callFirstPointThenStartMovesJobToActive() {
        val d = driver.signInDriver()
        val job = driver.backend.store.give("Bangkok Books", d, 3)
        val main = driver.current
        val detail = openFromTab(1, "Bangkok Books → Office Sathorn")
        // Start stays disabled until the first point has been called.
        assertFalse(detail.findViewById<android.view.View>(R.id.btn_start_mission)!!.isEnabled)
        // Robolectric's telephony shadow is set to report a ready SIM before the call button on
        // point 0 is tapped.
        shadowOf(driver.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_READY)
        driver.pointView(R.id.btn_call_customer, 0).performClick()
        // Both the dial intent and the store's call time for point 0 must appear.
        driver.runUntil { driver.started.any { it.action == Intent.ACTION_DIAL } && job.tasks[0].phoneCallTime != null }
        // The dial URI carries the point's phone number.
        assertEquals("tel:0895556666", driver.started.last { it.action == Intent.ACTION_DIAL }.data.toString())
        driver.clickId(R.id.btn_start_mission)
        // Starting moves the job from status 3 to 4 in the store.
        driver.runUntil { job.status == 4 }
        driver.runUntil { allViews(driver.top).any { it.id == R.id.btn_complete_mission && it.isShown } }
        detail.onBackPressedDispatcher.onBackPressed()
        // Hands the detail's activity result to the main screen before tab 2 is checked for the
        // job.
        driver.deliverResult(detail, main)
        driver.runUntilOnTop(MainActivityV2::class.java)
        driver.tab(2)
        driver.runUntil { "Bangkok Books → Office Sathorn" in driver.pageTexts(MissionActiveJobFragment::class.java) }
        assertTrue(driver.backend.calls.any { it.startsWith("GET getActiveList/") })
    }

    /** B10: arriving at a point shows the arrival time and the guide moves on to completing the point. */
    @Test
    fun arriveShowsTimeAndEnablesCompletePoint() {
        val d = driver.signInDriver()
        val job = driver.backend.store.give("Bangkok Books", d, 4)
        // Point 0 is stored as called five minutes ago, so this test starts past the call step
        // that the first test drives through the screen.
        job.tasks[0].phoneCallTime = LocalDateTime.now().minusMinutes(5)
        openFromTab(2, "Bangkok Books → Office Sathorn")
        val complete0 = { driver.pointView(R.id.btn_complete_point, 0) }
        // Completing point 0 stays off until the driver has arrived.
        assertFalse(complete0().isEnabled)
        driver.pointView(R.id.btn_arrive, 0).performClick()
        // Arriving stamps the store's arrival time and enables completing the point.
        driver.runUntil { job.tasks[0].actualArriveTime != null && complete0().isEnabled }
        val time = driver.pointView(R.id.tv_arrive_time, 0) as android.widget.TextView
        assertTrue(time.text.isNotEmpty())
        assertTrue(time.isShown)
    }

    /** B16, B17: completing a job whose points are all done removes it from ACTIVE; the history tab asks for a rating, which is sent. */
    @Test
    fun completeJobThenRate() {
        val d = driver.signInDriver()
        val job = driver.backend.store.give("Bangkok Books", d, 4)
        // Before the detail opens, every point is stamped as called, reached and completed, and
        // point 2's parcels are set to status 1.
        job.tasks.forEach { it.phoneCallTime = LocalDateTime.now(); it.actualArriveTime = LocalDateTime.now(); it.actualCompleteTime = LocalDateTime.now() }
        job.tasks[1].parcels.forEach { it.status = 1 }
        val main = driver.current
        val detail = openFromTab(2, "Bangkok Books → Office Sathorn")
        driver.runUntil { detail.findViewById<android.view.View>(R.id.btn_complete_mission)!!.isEnabled }
        driver.clickId(R.id.btn_complete_mission)
        driver.deliverResult(detail, main)
        // Completion leaves the job at status 5.
        assertEquals(5, job.status)
        // The pager moves to page 3 with a dialog showing, which is where the rating is given.
        driver.runUntil { main.findViewById<ViewPager>(R.id.view_pager)!!.currentItem == 3 && driver.dialog != null }
        driver.clickId(R.id.iv_feel_good)
        driver.clickId(R.id.btn_save)
        driver.runUntil { job.rating != null }
        // The feel-good choice is stored as 3.
        assertEquals(3, job.rating)
        driver.tab(2)
        // A second active-list request shows that the tab reloaded after completion.
        driver.runUntil { driver.backend.calls.count { it.startsWith("GET getActiveList/") } >= 2 }
        driver.runUntil { "Bangkok Books → Office Sathorn" !in driver.pageTexts(MissionActiveJobFragment::class.java) }
    }
}
