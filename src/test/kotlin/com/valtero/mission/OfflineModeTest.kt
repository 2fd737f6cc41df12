package com.valtero.mission

import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.ConfirmOfflineModeActivity
import com.valtero.activity.OfflineMainActivity
import com.valtero.activity.OfflineMissionDetailActivity
import com.valtero.fragment.MissionAcceptJobFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class OfflineModeTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** B21: when the server fails (5xx) at start-up, offline mode lists the jobs cached from the ACCEPT tab and opens one. */
    @Test
    fun offlineModeListsCachedJobs() {
        val d = driver.signInDriver()
        driver.backend.store.give("Bangkok Books", d, 3)
        driver.tab(1)
        driver.runUntil { "Bangkok Books → Office Sathorn" in driver.pageTexts(MissionAcceptJobFragment::class.java) }
        // The driver has looked at the job (its detail is kept too).
        driver.clickOn("Bangkok Books → Office Sathorn")
        val detail = driver.runUntilOnTop(com.valtero.activity.MissionDetailActivity::class.java)
        driver.runUntil { detail.viewModel.mission != null }
        var frames = 0
        driver.runUntil { ++frames > 20 }
        // The server now fails on every sign-in: its answer cannot be written (HTTP 500).
        d.attr["broken"] = Any::class.java
        driver.launch()
        driver.runUntilOnTop(ConfirmOfflineModeActivity::class.java)
        driver.clickId(R.id.btn_offline_mode)
        val offline = driver.runUntilOnTop(OfflineMainActivity::class.java)
        val rows = { allViews(offline.window.decorView).filterIsInstance<android.widget.TextView>().filter { it.isShown }.map { it.text.toString() } }
        driver.runUntil { "Bangkok Books → Office Sathorn" in rows() }
        driver.clickOn("Bangkok Books → Office Sathorn")
        driver.runUntilOnTop(OfflineMissionDetailActivity::class.java)
        driver.runUntilShown("Office Sathorn")
        assertTrue(driver.texts().contains("Bangkok Books"))
    }
}
