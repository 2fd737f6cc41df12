/*
 * Checks that accepting a job through AppDriver's accept flow reserves it on the stub backend for
 * the signed-in driver. It also checks that the job is then listed on the pager's accept page,
 * loaded by an accepted-list request.
 */
package com.valtero.mission

import androidx.viewpager.widget.ViewPager
import com.valtero.AppDriver
import com.valtero.R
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
        driver.acceptNoodleJob()
        assertTrue(driver.backend.calls.any { it.startsWith("POST v2/mission/reserve") })
        assertEquals(d.valteroId, job.valteroId)
        // The reserve leaves the job at status 3, the same status signInWithAcceptedJob gives
        // accepted jobs.
        assertEquals(3, job.status)
        // The pager lands on page 1, the accept tab.
        driver.runUntil { driver.current.findViewById<ViewPager>(R.id.view_pager)!!.currentItem == 1 }
        driver.runUntilShown("Siam Noodle House → Condo Lumpini")
        assertTrue(driver.backend.calls.any { it.startsWith("GET getAcceptedList/") })
    }
}
