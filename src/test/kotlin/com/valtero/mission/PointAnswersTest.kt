package com.valtero.mission

import android.app.Activity
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.stub.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class PointAnswersTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * B14 rules: the server's other answers to a completed point. 201 (an edit-job ticket is open)
     * marks the point and loads the job again; 202 (the e-COD was cancelled) marks it and shows the
     * server's note; 102 (the job was cancelled meanwhile) shows the text and closes the job.
     */
    @Test
    fun completedPointAnswers() {
        val d = driver.signInDriver()
        val store = driver.backend.store
        val job = store.give("Siam Noodle House", d, 4)
        val t = LocalDateTime.now().withNano(0)
        job.tasks += Store.Task(job.id + "-3", store.nextId("D"), "E", "Lumpini Park", "Rama IV Rd, Pathum Wan", 13.7310, 100.5410, "Khun Dao", "0891231234")
        job.tasks[0].apply { phoneCallTime = t; actualArriveTime = t }
        job.tasks[1].apply { actualArriveTime = t; ecodStatus = 0 }
        job.tasks[2].actualArriveTime = t.minusMinutes(1)
        job.ticketPending = true
        val main = driver.current
        val detail = driver.openDetail(2, "Siam Noodle House → Condo Lumpini → Lumpini Park")

        // 201: the job is loaded again and shows point 1 completed.
        var loads = driver.detailLoads(job.id)
        driver.completePoint(detail, 0)
        driver.runUntil { driver.detailLoads(job.id) > loads }
        assertNotNull(job.tasks[0].actualCompleteTime)
        driver.runUntil { detail.viewModel.mission!!.tasks[0].actualCompleteTime != null && driver.pointView(R.id.btn_complete_point, 1).isEnabled }

        // 202: the note shows and point 2 is completed without a reload.
        loads = driver.detailLoads(job.id)
        driver.completePoint(detail, 1)
        driver.runUntilShown("The e-COD was cancelled: collect 250.00 baht in cash")
        driver.click(driver.app.getString(R.string.OK))
        assertNotNull(detail.viewModel.mission!!.tasks[1].actualCompleteTime)
        assertTrue(driver.pointView(R.id.tv_complete_point_time, 1).isShown)
        assertEquals(loads, driver.detailLoads(job.id))

        // 102: the customer cancels the job; completing point 3 closes the job's screen.
        job.status = 0
        driver.runUntil { driver.pointView(R.id.btn_complete_point, 2).isEnabled }
        driver.completePoint(detail, 2)
        driver.runUntilShown("This job has been cancelled")
        driver.click(driver.app.getString(R.string.OK))
        driver.deliverResult(detail, main)
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
        assertEquals(null, job.tasks[2].actualCompleteTime)
    }
}
