package com.valtero.mission

import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MissionDetailActivity
import com.valtero.preferences.CommonPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class NewJobsTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * B2, B4: the NEW tab lists the backend's new jobs; a row opens the detail with its price and
     * one row per point, with no call button.
     */
    @Test
    fun newTabListsJobsAndRowOpensDetail() {
        driver.signInDriver()
        driver.runUntilShown("Siam Noodle House → Condo Lumpini")
        assertTrue(driver.texts().toString(), driver.shown("Bangkok Books → Office Sathorn").isNotEmpty())
        assertTrue(driver.shown("Coffee Corner").isEmpty())
        driver.clickOn("Siam Noodle House → Condo Lumpini")
        driver.runUntilOnTop(MissionDetailActivity::class.java)
        driver.runUntilShown("Condo Lumpini")
        val t = driver.texts()
        assertTrue(t.toString(), t.any { "85" in it })
        assertTrue(t.toString(), t.contains("Siam Noodle House") && t.contains("Condo Lumpini"))
        assertTrue(driver.backend.calls.any { it.startsWith("GET v3/mission/") })
        // The customer is not to be called before the job is accepted.
        assertFalse(driver.pointView(R.id.btn_call_customer, 0).isShown)
    }

    /** B3: a job asking for a box the driver lacks offers "Ignore"; ignoring it reloads the list without the job. */
    @Test
    fun ignoreJobNeedingBox() {
        driver.signInDriver { store -> store.jobs.values.first { it.name == "Bangkok Books" }.requestBox = true }
        driver.runUntilShown("Bangkok Books → Office Sathorn")
        driver.clickOn("Bangkok Books → Office Sathorn")
        driver.runUntilShown(driver.app.getString(R.string.alert_request_box))
        driver.clickOn(driver.app.getString(R.string.Ignore))
        driver.runUntil { driver.backend.calls.count { it == "POST v3/mission/new-list" } >= 2 }
        driver.runUntil { driver.shown("Bangkok Books → Office Sathorn").isEmpty() }
        assertTrue(driver.shown("Siam Noodle House → Condo Lumpini").isNotEmpty())
        assertTrue(driver.backend.calls.contains("POST v2/mission/ignore"))
    }

    /** B2 rule: within 3 s of a list call the NEW tab shows the cached list without a call; after that it asks again. */
    @Test
    fun newListThrottle() {
        val d = driver.signInDriver()
        driver.runUntilShown("Siam Noodle House → Condo Lumpini")
        val calls = { driver.backend.calls.count { it == "POST v3/mission/new-list" } }
        val before = calls()
        val store = driver.backend.store
        val extra = store.jobs.values.first { it.name == "Coffee Corner" }
        synchronized(store) { extra.status = 1; extra.valteroId = null; extra.completedAt = null }
        // The window counts from the last call; on a busy machine reaching this line may take seconds.
        CommonPreference(driver.app).lastCallMissionNewList = System.currentTimeMillis()
        driver.tab(1)
        driver.tab(0)
        var frames = 0
        driver.runUntil { ++frames > 30 }
        assertEquals(before, calls())
        assertTrue(driver.shown("Coffee Corner").isEmpty())
        Thread.sleep(3000)
        driver.tab(1)
        driver.tab(0)
        driver.runUntilShown("Coffee Corner → Ari Apartment")
        assertEquals(before + 1, calls())
    }
}
