/*
 * Checks two screens reached by the signed-in demo driver: the history tab's monthly report and
 * the profile's rating breakdown. Each test navigates, then polls both the shown texts and the
 * backend's call log, since the screens fill only after their requests return.
 */
package com.valtero.mission

import android.widget.AutoCompleteTextView
import com.google.android.material.navigation.NavigationView
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.DriverInfoActivity
import com.valtero.activity.RatingDetailActivity
import com.valtero.fragment.HistoryJobFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class HistoryTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** B18: the report of the current month lists yesterday's finished job with the month's totals; today has none. */
    @Test
    fun reportListsFinishedJobsOfTheMonth() {
        driver.signInDriver()
        driver.tab(3)
        driver.runUntil { allViews(driver.top).any { it.id == R.id.btn_report && it.isShown } }
        driver.clickId(R.id.btn_report)
        // The report first asks for today; the test waits for that request before checking that
        // today's list lacks yesterday's job.
        driver.runUntil { driver.backend.calls.any { it.startsWith("GET transaction/report/") && it.contains("/today") } }
        var frames = 0
        // Eleven passes after the request let its answer be drawn, so the absence check does not
        // pass merely because nothing has loaded yet.
        driver.runUntil { ++frames > 10 }
        assertTrue(driver.pageTexts(HistoryJobFragment::class.java).none { "Coffee Corner" in it })
        val date = allViews(driver.top).filterIsInstance<AutoCompleteTextView>().first { it.id == R.id.atv_date }
        // Calls the date field's listener directly with position 1 instead of opening its
        // dropdown, so the listener must accept a null parent and view.
        date.onItemClickListener!!.onItemClick(null, null, 1, 1)
        driver.runUntil { "Coffee Corner → Ari Apartment" in driver.pageTexts(HistoryJobFragment::class.java) }
        val t = driver.pageTexts(HistoryJobFragment::class.java)
        assertTrue(t.toString(), t.any { "70" in it } && t.contains(driver.app.getString(R.string.job, "1")))
    }

    /** B22: profile → rating detail shows the score breakdown. */
    @Test
    fun ratingDetailShowsBreakdown() {
        driver.signInDriver()
        // Runs the drawer's menu item without opening the drawer.
        driver.current.findViewById<NavigationView>(R.id.navigation_view)!!.menu.performIdentifierAction(R.id.menu_driver_info, 0)
        driver.runUntilOnTop(DriverInfoActivity::class.java)
        driver.runUntilShown(driver.app.getString(R.string.rating_more_detail))
        driver.clickOn(driver.app.getString(R.string.rating_more_detail))
        driver.runUntilOnTop(RatingDetailActivity::class.java)
        driver.runUntilShown("72")
        val t = driver.texts()
        assertTrue(t.toString(), t.containsAll(listOf("1", "2", "5", "20", "72")))
        assertTrue(driver.backend.calls.any { it.startsWith("GET getRatingDetail/") })
    }
}
