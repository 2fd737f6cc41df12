package com.valtero.schedule

import android.view.View
import androidx.fragment.app.Fragment
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.fragment.MissionAutoAcceptFragment
import com.valtero.fragment.MissionNewJobFragment
import com.valtero.fragment.MissionNewJobMainFragment
import com.valtero.preferences.UserPreference
import com.valtero.stub.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class AutoAcceptModeTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    private lateinit var round: Store.Round

    /** Signs in with a reserved round open now (started 30 minutes ago) whose check-in point is (LAT, LNG). */
    private fun signInDuringRound(radius: Int = 300): MainActivityV2 = driver.signIn { store, d ->
        val now = LocalDateTime.now().withSecond(0).withNano(0)
        round = Store.Round(store.nextId().toInt(), "Siam Square", "Gate 3", 5, 1, now.minusMinutes(30), now.plusHours(3), LAT, LNG, radius, "Stay near gate 3.")
        store.rounds += round
        store.autoReservations += Store.AutoReservation(store.nextId().toInt(), round.id, d.valteroId)
    }

    /** The fragment in tab 0's content slot. */
    private fun tab0(main: MainActivityV2): Fragment? =
        main.supportFragmentManager.fragments.filterIsInstance<MissionNewJobMainFragment>().firstOrNull()
            ?.childFragmentManager?.findFragmentById(R.id.main_content)

    private fun autoAcceptShown(main: MainActivityV2): MissionAutoAcceptFragment {
        driver.runUntil { (tab0(main) as? MissionAutoAcceptFragment)?.view?.let { "Siam Square" in shownTexts(it) } == true }
        return tab0(main) as MissionAutoAcceptFragment
    }

    private fun clickStart(f: MissionAutoAcceptFragment) {
        f.requireView().findViewById<View>(R.id.btn_start_job_search)!!.performClick()
    }

    /**
     * D4 + D5: with a round open now, tab 0 is the auto-accept screen; "start job search" at the
     * check-in point asks for the 2-digit code, and the right code starts the search (searching
     * screen with its timer). Its cancel asks to leave; the server's 101 warning is confirmed,
     * the cancel is resent with force, and tab 0 goes back to the new-jobs list.
     */
    @Test
    fun startSearchingThenLeaveMode() {
        val main = signInDuringRound()
        val f = autoAcceptShown(main)
        clickStart(f)
        val title = driver.app.getString(R.string.title_search_job_confirm_number)
        driver.runUntil { title in driver.texts() }
        val code = driver.texts().first { it.matches(Regex("\\d{2}")) }
        driver.type("", if (code == "00") "01" else "%02d".format((code.toInt() + 1) % 100))
        driver.runUntil { driver.app.getString(R.string.confirm_number_error) in driver.texts() }
        assertTrue(driver.backend.calls.none { it == "POST auto-accept" })
        driver.type("", code)
        val searching = driver.app.getString(R.string.searching_job)
        driver.runUntil { searching in driver.texts() }
        assertTrue(driver.backend.calls.contains("POST auto-accept"))
        val res = driver.backend.store.autoReservations.single()
        assertEquals(1, res.status)
        assertTrue(driver.texts().any { it.matches(Regex(".*\\d.*")) && it != code })
        assertTrue(f.requireView().findViewById<View>(R.id.layout_main)!!.visibility != View.VISIBLE)

        driver.click(driver.app.getString(R.string.cancel))
        driver.runUntil { "ต้องการออกจากโหมดนี้" in driver.texts() }
        driver.click(driver.app.getString(R.string.yes))
        driver.runUntil { driver.texts().any { it.startsWith("Cancelling less than") } }
        driver.click(driver.app.getString(R.string.OK))
        driver.runUntil { "ยกเลิกสำเร็จ" in driver.texts() }
        val sent = driver.backend.store.submitted.getValue("auto-accept/cancel")
        assertEquals(2, sent.size)
        assertTrue(sent[1], sent[1].contains("\"autoAcceptId\":${res.id}") && sent[1].contains("\"force\":true"))
        driver.click(driver.app.getString(R.string.OK))
        driver.runUntil { tab0(main) is MissionNewJobFragment }
        driver.runUntil { tab0(main)?.view?.let { v -> shownTexts(v).any { it.startsWith("Siam Noodle House") } } == true }
        val schedule = KoinJavaComponent.get<UserPreference>(UserPreference::class.java).forceLoad().autoAcceptSchedule.orEmpty()
        assertTrue(schedule.none { it.acId == round.id })
    }

    /**
     * The start-radius rule: away from the check-in point (about 1.1 km off, radius 300 m) "start
     * job search" shows the out-of-radius error and asks for no code; the search isn't started.
     */
    @Test
    fun startFarFromCheckInIsRefused() {
        val main = signInDuringRound()
        driver.standAt(LAT + 0.01, LNG)
        val f = autoAcceptShown(main)
        clickStart(f)
        driver.runUntil { "คุณอยู่นอกรัศมีของระบบการค้นหางานอัตโนมัติ" in driver.texts() }
        assertTrue(driver.app.getString(R.string.title_search_job_confirm_number) !in driver.texts())
        assertTrue(driver.backend.calls.none { it == "POST auto-accept" })
    }
}
