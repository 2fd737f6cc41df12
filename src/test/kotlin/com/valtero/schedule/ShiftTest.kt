/*
 * Drives the shift screen against the stub backend: it signs in with one extra shift seeded, opens
 * ShiftActivity and reads its lists through rows(), then opens a row's detail screen to reserve
 * the shift and later to cancel it. Each detail screen finishes after OK, and its result is handed
 * back to the shift screen before the list is checked again. Each step checks both the list order
 * and what the backend store and UserPreference hold.
 */
package com.valtero.schedule

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.ShiftActivity
import com.valtero.preferences.UserPreference
import com.valtero.stub.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate
import java.time.LocalTime

@RunWith(RobolectricTestRunner::class)
class ShiftTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** ShiftDetailActivity, which is internal to the app's module. */
    @Suppress("UNCHECKED_CAST")
    private val detailClass = Class.forName("com.valtero.activity.ShiftDetailActivity") as Class<android.app.Activity>

    /**
     * Clicks the nearest view with a click listener, starting from the first shown text equal to
     * name and walking up its parents; no match throws NoSuchElementException.
     */
    private fun openRow(a: ShiftActivity, name: String) {
        val tv = all(a.window.decorView).first { it is TextView && it.text == name && it.isShown }
        generateSequence(tv) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()
    }

    /**
     * D7 + D8: the shift screen builds the day strip and lists today's reserved and available
     * shifts with their time and length ("N ชม. M น."); a shift the driver's boxes don't allow is
     * left out. Reserving a shift shows the server's text and the reloaded day lists it under
     * "reserved"; cancelling asks first and moves it back.
     */
    @Test
    fun browseReserveAndCancelShift() {
        // A 17:00 to 21:30 shift makes a length with minutes: 270 minutes gives "4 ชม. 30 น.".
        val main = driver.signIn { store, _ ->
            store.shifts += Store.Shift(4, "Z1", "Silom night", LocalTime.of(17, 0), LocalTime.of(21, 30), food = true)
        }
        main.startActivity(Intent(main, ShiftActivity::class.java))
        val shifts = driver.runUntilOnTop(ShiftActivity::class.java)
        val list = shifts.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_shifts)!!
        // The list fills after loading, so this waits for five rows: two section titles and three
        // shifts.
        driver.runUntil { rows(list).size == 5 }
        val reserveTitle = driver.app.getString(R.string.shift_reserve)
        val availableTitle = driver.app.getString(R.string.shift_available)
        // Nothing is reserved yet, so the two titles come first with no row between them; whole
        // hours print no minutes part, as 08:00 to 12:00 gives "4 ชม.".
        assertEquals(listOf(
            listOf(reserveTitle), listOf(availableTitle),
            listOf("Silom morning", "08:00 - 12:00 / 4 ชม.", driver.app.getString(R.string.parcel)),
            listOf("Silom lunch", "11:00 - 14:00 / 3 ชม.", driver.app.getString(R.string.food)),
            listOf("Silom night", "17:00 - 21:30 / 4 ชม. 30 น.", driver.app.getString(R.string.food)),
        ), rows(list))
        // The day strip has seven days.
        assertEquals(7, rows(shifts.findViewById(R.id.rcv_days)!!).size)
        // The day's zones are fetched with today's date in the path.
        assertTrue(driver.backend.calls.any { it.startsWith("GET zone/${LocalDate.now()}/") })

        openRow(shifts, "Silom morning")
        var detail = driver.runUntilOnTop(detailClass)
        driver.runUntil { driver.app.getString(R.string.reservation) in driver.texts() }
        driver.click(driver.app.getString(R.string.reservation))
        driver.runUntil { driver.texts().any { it.startsWith("You reserved Silom morning") } }
        driver.click(driver.app.getString(R.string.OK))
        driver.runUntil { detail.isFinishing }
        // The finished detail screen's result goes back to the shift screen, as the framework
        // would hand it on; the reload checked next waits on it.
        driver.deliverResult(detail, shifts)
        // Silom morning now sits between the two titles, under reserved.
        driver.runUntil { rows(list).map { it.first() }.take(3) == listOf(reserveTitle, "Silom morning", availableTitle) }
        val prefs = KoinJavaComponent.get<UserPreference>(UserPreference::class.java)
        // forceLoad rereads the stored preferences, which now hold the reserved shift's id, 1.
        assertEquals(listOf(1), prefs.forceLoad().zones!!.map { it.shiftId })

        openRow(shifts, "Silom morning")
        detail = driver.runUntilOnTop(detailClass)
        driver.runUntil { driver.app.getString(R.string.cancel_reservation) in driver.texts() }
        driver.click(driver.app.getString(R.string.cancel_reservation))
        // Cancelling asks for confirmation before it reaches the server.
        driver.runUntil { driver.app.getString(R.string.question_cancel_shift) in driver.texts() }
        driver.click(driver.app.getString(R.string.yes))
        driver.runUntil { driver.texts().any { it.startsWith("Your reservation of Silom morning") } }
        driver.click(driver.app.getString(R.string.OK))
        driver.runUntil { detail.isFinishing }
        driver.deliverResult(detail, shifts)
        // The shift has moved back below the available title.
        driver.runUntil { rows(list).map { it.first() }.take(3) == listOf(reserveTitle, availableTitle, "Silom morning") }
        // The backend store and the stored zones are both empty again after the cancel.
        assertTrue(driver.backend.store.drivers.values.first().shiftReservations.isEmpty())
        assertTrue(prefs.forceLoad().zones!!.isEmpty())
    }
}
