/*
 * Checks how pushes delivered through OneSignal.deliver are handled while the app is open. A
 * merchant-confirm push leads through a dialog to the job's detail. A new-mission push brings up a
 * button that reloads the NEW list.
 */
package com.valtero.mission

import com.onesignal.OneSignal
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MissionDetailActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class MissionPushTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** B24: a merchant-confirm push while the app is open shows a dialog (no notification) that opens the job. */
    @Test
    fun merchantConfirmPushOpensJob() {
        val d = driver.signInDriver()
        val job = driver.backend.store.give("Bangkok Books", d, 3)
        val shown = OneSignal.deliver("Merchant", "The merchant confirmed",
            JSONObject().put("data", "merchant_confirm").put("job_id", job.id).put("job_status", 3).put("mission_detail", "Bangkok Books → Office Sathorn"))
        // The test expects null here, as the open app answers with a dialog instead of a
        // notification.
        assertNull(shown)
        driver.runUntilShown(driver.app.getString(R.string.merchant_confirmed_dialog))
        driver.click(driver.app.getString(R.string.roger_that))
        val detail = driver.runUntilOnTop(MissionDetailActivity::class.java)
        driver.runUntil { detail.viewModel.mission != null }
        assertEquals(job.id, detail.viewModel.mission!!.id)
    }

    /** B24: a new-mission push on the NEW tab brings up "go to latest", which reloads the list with the new job. */
    @Test
    fun newMissionPushShowsGoToLatest() {
        driver.signInDriver()
        driver.runUntilShown("Siam Noodle House → Condo Lumpini")
        val store = driver.backend.store
        val extra = store.jobs.values.first { it.name == "Coffee Corner" }
        // The lock keeps the three changes together for any reader holding the same lock. Together
        // they turn the finished Coffee Corner job back into an unassigned new job.
        synchronized(store) { extra.status = 1; extra.valteroId = null; extra.completedAt = null }
        // Waits out the NEW list's 3-second throttle, which NewJobsTest shows counts from the last
        // list call, so the reload after the push really asks the backend.
        Thread.sleep(3000)
        OneSignal.deliver("New job", "A new job near you", JSONObject().put("data", "new_mission"))
        driver.runUntil { allViews(driver.top).any { it.id == R.id.btn_go_latest_mission && it.isShown } }
        driver.clickNth(R.id.btn_go_latest_mission, 0)
        driver.runUntilShown("Coffee Corner → Ari Apartment")
    }
}
