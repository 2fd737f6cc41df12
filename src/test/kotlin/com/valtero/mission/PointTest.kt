package com.valtero.mission

import com.google.mlkit.vision.codescanner.GmsBarcodeScanning
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.JobQrCodeActivity
import com.valtero.activity.MissionDetailActivity
import com.valtero.activity.ParcelImageListActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class PointTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** Signs in, gives the job to the driver started, point 1 done and point 2 arrived, and opens its detail from the ACTIVE tab. */
    private fun openAtSecondPoint(firstPoint: String, row: String, prepare: (com.valtero.stub.Store.Job) -> Unit = {}): MissionDetailActivity {
        val d = driver.signInDriver()
        val job = driver.backend.store.give(firstPoint, d, 4)
        val t = LocalDateTime.now().withNano(0)
        job.tasks[0].apply { phoneCallTime = t; actualArriveTime = t; actualCompleteTime = t }
        job.tasks[1].actualArriveTime = t
        prepare(job)
        driver.tab(2)
        driver.runUntilShown(row)
        driver.clickOn(row)
        val detail = driver.runUntilOnTop(MissionDetailActivity::class.java)
        driver.runUntil { detail.viewModel.mission != null }
        return detail
    }

    /** B11: scanning every parcel code of a point sends them; the screen returns RESULT_OK and the point may be completed. */
    @Test
    fun scanParcelsUnlocksCompletePoint() {
        val detail = openAtSecondPoint("Bangkok Books", "Bangkok Books → Office Sathorn")
        val job = driver.backend.store.jobs.values.first { it.name == "Bangkok Books" }
        assertFalse(driver.pointView(R.id.btn_complete_point, 1).isEnabled)
        driver.pointView(R.id.btn_check_qr, 1).performClick()
        val qr = driver.runUntilOnTop(JobQrCodeActivity::class.java)
        GmsBarcodeScanning.queueScanResult("PKG-0001")
        driver.clickId(R.id.btn_scan_qr)
        GmsBarcodeScanning.queueScanResult("PKG-0002")
        driver.clickId(R.id.btn_scan_qr)
        driver.deliverResult(qr, detail)
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(qr).resultCode)
        assertTrue(job.tasks[1].parcels.all { it.status == 1 })
        driver.runUntil { driver.pointView(R.id.btn_complete_point, 1).isEnabled }
    }

    /** B12: the e-COD point cannot be completed until the customer pays the QR; then the paid dialog shows and completing is enabled. */
    @Test
    fun ecodPaymentUnlocksCompletePoint() {
        openAtSecondPoint("Siam Noodle House", "Siam Noodle House → Condo Lumpini")
        val store = driver.backend.store
        assertFalse(driver.pointView(R.id.btn_complete_point, 1).isEnabled)
        driver.pointView(R.id.btn_ecod, 1).performClick()
        driver.runUntil { driver.dialog?.findViewById<android.view.View>(R.id.btn_refresh) != null }
        val payDialog = driver.dialog!!
        val pay = store.payments.values.single { it.kind == "ecod" }
        payDialog.findViewById<android.view.View>(R.id.btn_refresh)!!.performClick()
        driver.runUntilShown("Payment not received yet")
        driver.click(driver.app.getString(R.string.OK))
        store.markEcodPaid(pay.ref)
        payDialog.findViewById<android.view.View>(R.id.btn_refresh)!!.performClick()
        driver.runUntil { driver.dialog?.findViewById<android.view.View>(R.id.btn_ok) != null }
        driver.clickId(R.id.btn_ok)
        driver.runUntil { driver.dialog == null && driver.pointView(R.id.btn_complete_point, 1).isEnabled }
    }

    /** B13, B14: completing a point uploads its photo and reports it; the point shows completed in the detail. */
    @Test
    fun completePointUploadsPhotoAndMarksPoint() {
        val detail = openAtSecondPoint("Bangkok Books", "Bangkok Books → Office Sathorn") { j -> j.tasks[1].parcels.forEach { it.status = 1 } }
        val job = driver.backend.store.jobs.values.first { it.name == "Bangkok Books" }
        // A photo the driver took of the parcel (B13), where the photo screen keeps them.
        val dir = File(driver.app.filesDir, "Job/${job.id}/2").apply { mkdirs() }
        File(dir, "${job.tasks[1].jobDetailId}_${System.currentTimeMillis()}.jpg").outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
        driver.pointView(R.id.btn_complete_point, 1).performClick()
        val photos = driver.runUntilOnTop(ParcelImageListActivity::class.java)
        driver.clickId(R.id.btn_save)
        driver.deliverResult(photos, detail)
        assertNotNull(job.tasks[1].actualCompleteTime)
        driver.runUntil { detail.viewModel.mission!!.tasks[1].actualCompleteTime != null && detail.findViewById<android.view.View>(R.id.btn_complete_mission)!!.isEnabled }
    }

    /** B14 rule: when the server refuses to complete a point (code 101), its text shows and the job is loaded again. */
    @Test
    fun refusedCompletePointShowsServerText() {
        val detail = openAtSecondPoint("Bangkok Books", "Bangkok Books → Office Sathorn") { j -> j.tasks[1].parcels.forEach { it.status = 1 } }
        val job = driver.backend.store.jobs.values.first { it.name == "Bangkok Books" }
        val dir = File(driver.app.filesDir, "Job/${job.id}/2").apply { mkdirs() }
        File(dir, "${job.tasks[1].jobDetailId}_${System.currentTimeMillis()}.jpg").outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
        // Meanwhile the admin takes the job back for checking.
        job.status = 6
        val loads = { driver.backend.calls.count { it.startsWith("GET v3/mission/${job.id}/") } }
        val before = loads()
        driver.pointView(R.id.btn_complete_point, 1).performClick()
        val photos = driver.runUntilOnTop(ParcelImageListActivity::class.java)
        driver.clickId(R.id.btn_save)
        driver.deliverResult(photos, detail)
        driver.runUntilShown("Please start the job first")
        driver.runUntil { loads() > before }
        assertEquals(null, job.tasks[1].actualCompleteTime)
    }
}
