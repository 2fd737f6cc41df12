package com.valtero.schedule

import androidx.viewpager.widget.ViewPager
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.activity.RegisterAutoDetailActivity
import com.valtero.activity.RegisterAutoV2Activity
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
class AutoAcceptRoundsTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    private fun pager(a: android.app.Activity) = all(a.window.decorView).filterIsInstance<ViewPager>().first()

    /** The shown texts of the tab page [index] of the rounds screen. */
    private fun tabTexts(a: RegisterAutoV2Activity, index: Int): List<String> {
        val page = a.supportFragmentManager.fragments.filterIsInstance<com.valtero.fragment.RegisterAutoFragment>()
            .first { it.arguments?.getInt("ARG_TAB") == index }
        return shownTexts(page.requireView())
    }

    private fun openRounds(main: MainActivityV2): RegisterAutoV2Activity {
        assertTrue(menuVisible(main, R.id.menu_auto_accept))
        pickMenu(main, R.id.menu_auto_accept)
        val rounds = driver.runUntilOnTop(RegisterAutoV2Activity::class.java)
        driver.runUntil { driver.backend.calls.any { it.startsWith("GET v2/auto-accept/list/") } }
        driver.frames()
        return rounds
    }

    /**
     * D1 + D2: the drawer opens the rounds; with nothing reserved the screen moves to the available
     * tab, whose rows stand under date headers with their free seats. A row opens the round,
     * "reserve" and its confirmation reserve it, and OK on "reserved" returns to the main screen's
     * tab 0 with the round in the driver's schedule.
     */
    @Test
    fun browseRoundsAndReserveOne() {
        val main = driver.signIn()
        val rounds = openRounds(main)
        driver.runUntil { pager(rounds).currentItem == 1 && tabTexts(rounds, 1).contains("Gate 3") }
        val available = tabTexts(rounds, 1)
        assertTrue(available.toString(), available.containsAll(listOf("Gate 3", "4 ที่ว่าง", "Front door", "3 ที่ว่าง")))
        // Central World is full: not offered. Headers: the Siam round's day, and tomorrow for the pizza round.
        assertTrue(available.toString(), available.none { it.contains("0 ที่ว่าง") })
        assertTrue(available.toString(), available.any { it.endsWith(" พรุ่งนี้") })
        assertTrue(tabTexts(rounds, 0).toString(), tabTexts(rounds, 0).none { it == "Gate 3" })

        driver.current.let { a -> all(a.window.decorView).first { it is android.widget.TextView && it.text == "Gate 3" && it.isShown } }
            .let { v -> generateSequence(v) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick() }
        val detail = driver.runUntilOnTop(RegisterAutoDetailActivity::class.java)
        driver.runUntil { driver.backend.calls.any { it.startsWith("GET auto-accept/new/") } && driver.dialog == null && "Siam Paragon" in driver.texts() }
        driver.click(driver.app.getString(R.string.reserve))
        driver.runUntil { "ต้องการจองรอบนี้" in driver.texts() }
        driver.click(driver.app.getString(R.string.reserve))
        driver.runUntil { "จองสำเร็จ" in driver.texts() }
        val round = driver.backend.store.rounds.first { it.checkInName == "Gate 3" }
        assertEquals(listOf(round.id), driver.backend.store.autoReservations.map { it.roundId })
        driver.click(driver.app.getString(R.string.OK))
        driver.runUntil { detail.isFinishing }
        driver.deliverResult(detail, rounds)
        driver.runUntil { rounds.isFinishing }
        assertTrue(driver.current is MainActivityV2)
        assertEquals(0, pager(main).currentItem)
        val schedule = KoinJavaComponent.get<UserPreference>(UserPreference::class.java).forceLoad().autoAcceptSchedule!!
        assertEquals(listOf(round.id), schedule.map { it.acId })
    }

    /**
     * D3: a reserved round close to its start: cancel asks to confirm, the server answers 101 with
     * its warning, OK resends with force, and "cancelled" returns to the main screen's tab 0 with
     * the round gone from the schedule.
     */
    @Test
    fun cancelSoonRoundNeedsForce() {
        var soon: Store.Round? = null
        val main = driver.signIn { store, d ->
            val now = LocalDateTime.now().withSecond(0).withNano(0)
            soon = Store.Round(store.nextId().toInt(), "MBK Center", "Side door", 5, 1, now.plusMinutes(90), now.plusHours(4), 13.7447, 100.5299, 300, null)
            store.rounds += soon!!
            store.autoReservations += Store.AutoReservation(store.nextId().toInt(), soon!!.id, d.valteroId)
        }
        // The reserved round's window is not open yet: tab 0 stays the new-jobs list.
        driver.runUntil {
            main.supportFragmentManager.fragments.filterIsInstance<com.valtero.fragment.MissionNewJobMainFragment>().firstOrNull()
                ?.childFragmentManager?.findFragmentById(R.id.main_content) is com.valtero.fragment.MissionNewJobFragment
        }
        val rounds = openRounds(main)
        driver.runUntil { tabTexts(rounds, 0).contains("Side door") }
        assertEquals(0, pager(rounds).currentItem)
        assertTrue(tabTexts(rounds, 0).none { it.contains("ที่ว่าง") })

        all(rounds.window.decorView).first { it is android.widget.TextView && it.text == "Side door" && it.isShown }
            .let { v -> generateSequence(v) { it.parent as? android.view.View }.first { it.hasOnClickListeners() }.performClick() }
        val detail = driver.runUntilOnTop(RegisterAutoDetailActivity::class.java)
        driver.runUntil { driver.dialog == null && "MBK Center" in driver.texts() }
        driver.click(driver.app.getString(R.string.cancel))
        driver.runUntil { "ต้องการยกเลิกการจอง" in driver.texts() }
        driver.click(driver.app.getString(R.string.cancel))
        driver.runUntil { driver.texts().any { it.startsWith("Cancelling less than") } }
        assertEquals(1, driver.backend.store.autoReservations.size)
        driver.click(driver.app.getString(R.string.OK))
        driver.runUntil { "ยกเลิกสำเร็จ" in driver.texts() }
        val sent = driver.backend.store.submitted.getValue("auto-accept/cancel")
        assertEquals(2, sent.size)
        assertTrue(sent[0], sent[0].contains("\"force\":false"))
        assertTrue(sent[1], sent[1].contains("\"force\":true") && sent[1].contains("\"acId\":${soon!!.id}"))
        assertTrue(driver.backend.store.autoReservations.isEmpty())
        driver.click(driver.app.getString(R.string.OK))
        driver.runUntil { detail.isFinishing }
        driver.deliverResult(detail, rounds)
        driver.runUntil { rounds.isFinishing }
        assertTrue(driver.current is MainActivityV2)
        assertEquals(0, pager(main).currentItem)
        val schedule = KoinJavaComponent.get<UserPreference>(UserPreference::class.java).forceLoad().autoAcceptSchedule.orEmpty()
        assertTrue(schedule.none { it.acId == soon!!.id })
    }
}
