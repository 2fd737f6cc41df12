package com.valtero.mission

import android.widget.CheckBox
import androidx.viewpager.widget.ViewPager
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.activity.MissionDetailActivity
import com.valtero.activity.QuestionAcceptMissionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class AcceptJobTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** B5, B7: accept a new job (tick the question, reserve, pick the first point); the ACCEPT tab shows it. */
    @Test
    fun acceptedJobShowsInAcceptTab() {
        val d = driver.signInDriver()
        val job = driver.backend.store.jobs.values.first { it.name == "Siam Noodle House" }
        driver.runUntilShown("Siam Noodle House → Condo Lumpini")
        driver.clickOn("Siam Noodle House → Condo Lumpini")
        val main = driver.current
        val detail = driver.runUntilOnTop(MissionDetailActivity::class.java)
        driver.runUntilShown("Condo Lumpini")
        driver.clickId(R.id.btn_accept_mission)
        val question = driver.runUntilOnTop(QuestionAcceptMissionActivity::class.java)
        allViews(driver.top).filterIsInstance<CheckBox>().filter { it.isShown }.forEach { it.performClick() }
        driver.clickId(R.id.btn_confirm)
        driver.runUntilShown("12 Rama I Rd, Pathum Wan")
        driver.runUntil { driver.backend.calls.any { it.startsWith("POST v2/mission/reserve") } }
        driver.clickIn(R.id.rcv_question, "12 Rama I Rd, Pathum Wan")
        driver.clickId(R.id.btn_confirm)
        driver.deliverResult(question, detail)
        driver.deliverResult(detail, main)
        driver.runUntilOnTop(MainActivityV2::class.java)
        assertEquals(d.valteroId, job.valteroId)
        assertEquals(3, job.status)
        driver.runUntil { driver.current.findViewById<ViewPager>(R.id.view_pager)!!.currentItem == 1 }
        driver.runUntilShown("Siam Noodle House → Condo Lumpini")
        assertTrue(driver.backend.calls.any { it.startsWith("GET getAcceptedList/") })
    }
}
