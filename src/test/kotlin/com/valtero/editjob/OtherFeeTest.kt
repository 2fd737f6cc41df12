package com.valtero.editjob

import android.text.Html
import android.widget.Spinner
import android.widget.TextView
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MissionDetailActivity
import com.valtero.editjob.EditJobFlow.clickId
import com.valtero.editjob.EditJobFlow.pickTime
import com.valtero.editjob.EditJobFlow.submitAndConfirm
import com.valtero.editjob.EditJobFlow.typeId
import com.valtero.editjob.EditJobFlow.view
import com.valtero.stub.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OtherFeeTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    private fun s(id: Int) = driver.app.getString(id)

    private lateinit var job: Store.Job

    /** Signed in, the job's edit menu, "add other fee", then the fee of [radio]. */
    private fun openFee(radio: Int, vehicle: String = "Motorcycle"): MissionDetailActivity {
        job = EditJobFlow.signInWithAcceptedJob(driver) { it.first().apply { vehicleType = vehicle } }
        val detail = EditJobFlow.openAcceptedJob(driver, job)
        EditJobFlow.openEditMenu(driver, detail, called = true)
        EditJobFlow.chooseMenu(driver, 4, R.id.rg_add_other_service)
        clickId(driver, radio)
        return detail
    }

    private fun feeText(minutes: Long, fee: Int) = Html.fromHtml(driver.app.getString(R.string.desc_waiting_time, minutes, fee), 0).toString().trim()

    private fun shownFee() = (view(driver, R.id.tv_desc_waiting_time) as TextView).text.toString().trim()

    /**
     * C6a: waiting fee for a motorcycle job: the fee follows the chosen times (30 free minutes,
     * then 30, then 50 a started half hour past the first hour); a photo and the GPS fix are
     * required; the ticket carries point, fee text, times and position.
     */
    @Test
    fun waitingFeeForMotorcycle() {
        val detail = openFee(R.id.btn_waiting_fee)
        driver.runUntil { driver.current.findViewById<android.view.View>(R.id.edt_start_time)?.isShown == true }
        assertEquals(feeText(30, 0), shownFee())
        pickTime(driver, R.id.edt_start_time, 10, 0)
        pickTime(driver, R.id.edt_end_time, 10, 45)
        assertEquals(feeText(45, 30), shownFee())
        pickTime(driver, R.id.edt_end_time, 11, 31)
        assertEquals(feeText(91, 130), shownFee())
        pickTime(driver, R.id.edt_end_time, 11, 15)
        assertEquals(feeText(75, 80), shownFee())
        (view(driver, R.id.spn_point) as Spinner).setSelection(2)
        // No photo yet: refused.
        clickId(driver, R.id.btn_submit)
        driver.runUntil { driver.texts().any { s(R.string.take_picture_evidence) in it } }
        clickId(driver, R.id.buttonOK)
        EditJobFlow.addPhoto(driver)
        EditJobFlow.awaitFix(driver)
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_add_waiting_fee_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        assertEquals(driver.app.getString(R.string.waiting_fee, "30"), bodies["issue_category"])
        assertEquals("2. ${job.tasks[1].addressName}", bodies[s(R.string.waiting_fee_of_point)])
        assertEquals(feeText(75, 80), bodies[s(R.string.desc_waiting_fee)])
        assertEquals("10:00", bodies[s(R.string.start_waiting_time)])
        assertEquals("11:15", bodies[s(R.string.end_waiting_time)])
        assertEquals("13.746, 100.535", bodies[s(R.string.current_location)])
        assertEquals(1, ticket.images)
        EditJobFlow.finishWithOk(driver, detail)
    }

    /**
     * C6a rule: a car's waiting fee: 100 once past 30 minutes, then 100 a started half hour past
     * the first hour; an end before the start is on the next day.
     */
    @Test
    fun waitingFeeForCar() {
        openFee(R.id.btn_waiting_fee, vehicle = "Sedan")
        driver.runUntil { driver.current.findViewById<android.view.View>(R.id.edt_start_time)?.isShown == true }
        pickTime(driver, R.id.edt_start_time, 9, 0)
        pickTime(driver, R.id.edt_end_time, 9, 30)
        assertEquals(feeText(30, 0), shownFee())
        pickTime(driver, R.id.edt_end_time, 10, 0)
        assertEquals(feeText(60, 100), shownFee())
        pickTime(driver, R.id.edt_end_time, 10, 15)
        assertEquals(feeText(75, 200), shownFee())
        // A wait that runs past midnight goes on into the next day.
        pickTime(driver, R.id.edt_start_time, 23, 30)
        pickTime(driver, R.id.edt_end_time, 0, 30)
        assertEquals(feeText(60, 100), shownFee())
    }

    /** C6b: oversize/overweight parcel: size, weight and a photo. */
    @Test
    fun parcelFee() {
        openFee(R.id.btn_parcel_fee)
        driver.runUntil { driver.current.findViewById<android.view.View>(R.id.edt_parcel_weight)?.isShown == true }
        typeId(driver, R.id.edt_parcel_width, "50")
        typeId(driver, R.id.edt_parcel_length, "60")
        typeId(driver, R.id.edt_parcel_height, "70")
        typeId(driver, R.id.edt_parcel_weight, "25")
        EditJobFlow.addPhoto(driver)
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_add_overweighted_oversized_fee_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        assertEquals("50 * 60 * 70", bodies[s(R.string.parcel_size_desc)])
        assertEquals("25", bodies[s(R.string.weight)])
        assertEquals(1, ticket.images)
    }

    /** C6c: parking fee at a point, with a receipt photo and the GPS fix. */
    @Test
    fun parkingFee() {
        openFee(R.id.btn_parking_fee)
        driver.runUntil { driver.current.findViewById<android.view.View>(R.id.edt_parking_fee)?.isShown == true }
        (view(driver, R.id.spn_point) as Spinner).setSelection(1)
        typeId(driver, R.id.edt_parking_fee, "40")
        EditJobFlow.addPhoto(driver)
        EditJobFlow.awaitFix(driver)
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_add_parking_fee_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        assertEquals("1. ${job.tasks[0].addressName}", bodies[s(R.string.parking_fee_of_point)])
        assertEquals("40", bodies[s(R.string.price_bath)])
        assertEquals("13.746, 100.535", bodies[s(R.string.current_location)])
    }

    /** C6d: ferry fee, with a photo and the GPS fix. */
    @Test
    fun ferryFee() {
        openFee(R.id.btn_ferry_fee)
        driver.runUntil { driver.current.findViewById<android.view.View>(R.id.edt_ferry_fee)?.isShown == true }
        typeId(driver, R.id.edt_ferry_fee, "15")
        EditJobFlow.addPhoto(driver)
        EditJobFlow.awaitFix(driver)
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_add_ferry_fee_m", ticket.issueCategory)
        assertEquals("15", ticket.bodies.toMap()[s(R.string.price_bath)])
    }

    /** C6e: toll fee at a point, with a photo and the GPS fix. */
    @Test
    fun tollFee() {
        openFee(R.id.btn_toll_fee)
        driver.runUntil { driver.current.findViewById<android.view.View>(R.id.edt_toll_fee)?.isShown == true }
        (view(driver, R.id.spn_point) as Spinner).setSelection(2)
        typeId(driver, R.id.edt_toll_fee, "65")
        EditJobFlow.addPhoto(driver)
        EditJobFlow.awaitFix(driver)
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_add_toll_fee_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        assertEquals("2. ${job.tasks[1].addressName}", bodies[s(R.string.toll_fee_of_point)])
        assertEquals("65", bodies[s(R.string.price_bath)])
    }
}
