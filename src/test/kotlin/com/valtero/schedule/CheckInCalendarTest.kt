/*
 * Drives the check-in calendar through the shared AppDriver under Robolectric. The test adds one
 * full-time task on another day of this month, opens the screen through the drawer handler and
 * waits for its fulltime requests. It then checks the title, the listed task titles and the badge
 * decorator's days, and picks the other day. The `titles` helper reads only the task list's shown
 * title views, so views are laid out with `driver.frames()` before it is called.
 */
package com.valtero.schedule

import android.widget.CheckedTextView
import android.widget.TextView
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.FullTimeActivity
import com.valtero.fragment.FullTimeCalendarFragment
import com.valtero.stub.Store
import com.valtero.widget.EventDecorator
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class CheckInCalendarTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * D11: the check-in calendar (its drawer item is hidden, its handler still starts it) opens on
     * today: the title names the day, its tasks are listed, and the month's task days carry the red
     * badge; picking another day lists that day's tasks.
     */
    @Test
    fun calendarListsTheChosenDaysTasksAndBadgesTheMonth() {
        val today = LocalDate.now()
        // `other` is day 1, or day 2 when today is the 1st, so it is never today and always falls
        // in today's month.
        val other = today.withDayOfMonth(if (today.dayOfMonth == 1) 2 else 1)
        val main = driver.signIn { _, d ->
            d.fullTimeTasks += Store.FullTimeTask(other.atTime(8, 0), other.atTime(10, 0), "Morning hub shift", "Sort parcels", 13.73, 100.52)
        }
        pickMenu(main, R.id.menu_check_in)
        val activity = driver.runUntilOnTop(FullTimeActivity::class.java)
        // Both fulltime requests must have gone out before the title and list are read; the frames
        // that follow lay the views out.
        driver.runUntil { driver.backend.calls.count { it.startsWith("GET fulltime/") } >= 2 }
        driver.frames()
        assertEquals(today.format(DateTimeFormatter.ofPattern("EEE, d MMM yyyy")), activity.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        // Only today's stub task is listed here; the added task sits on `other`.
        assertEquals(listOf("Check in at Silom hub"), titles(activity))

        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<FullTimeCalendarFragment>().first()
        // `eventBadge` is private and read by reflection, so renaming the field breaks this test.
        val badge = FullTimeCalendarFragment::class.java.getDeclaredField("eventBadge").apply { isAccessible = true }.get(fragment) as EventDecorator
        // Days past the month's end are filtered out below: on the 30th of a 30-day month, today
        // plus 2 is next month's 2nd and is not expected.
        val taskDays = listOf(today, today.plusDays(2), other)
        val days = (1..today.lengthOfMonth()).map { today.withDayOfMonth(it) }
        assertEquals(taskDays.filter { it.month == today.month }.toSet(),
            days.filter { badge.shouldDecorate(CalendarDay.from(it.year, it.monthValue - 1, it.dayOfMonth)) }.toSet())

        // Only a shown, enabled cell with the day's number is clicked, so a hidden or disabled
        // cell with the same number is passed over.
        all(activity.window.decorView).filterIsInstance<CheckedTextView>()
            .first { it.isShown && it.isEnabled && it.text.toString() == other.dayOfMonth.toString() }.performClick()
        driver.runUntil { titles(activity) == listOf("Morning hub shift") }
        assertEquals(other.format(DateTimeFormatter.ofPattern("EEE, d MMM yyyy")), activity.findViewById<TextView>(R.id.tv_title)!!.text.toString())
    }

    /**
     * The search starts at the list, so the activity's own `tv_title` heading is left out.
     */
    private fun titles(activity: FullTimeActivity) =
        all(activity.findViewById<android.view.View>(R.id.rcv_full_time_calendar)!!).filter { it.id == R.id.tv_title && it.isShown }.map { (it as TextView).text.toString() }
}
