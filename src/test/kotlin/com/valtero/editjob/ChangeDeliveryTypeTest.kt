/*
 * Tests changing a job's main service type, position 0 of the edit-job menu. It picks a job of
 * type "1" and waits for the options fetched from GET v2/editjob/delivery_type/<job id>/. It
 * checks that they match Store.DELIVERY_TYPES without "1", in the same order. Then it steps
 * through both refusals and reads the ticket with its photo.
 */
package com.valtero.editjob

import android.widget.RadioButton
import android.widget.RadioGroup
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.editjob.EditJobFlow.clickId
import com.valtero.editjob.EditJobFlow.view
import com.valtero.stub.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChangeDeliveryTypeTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    private fun s(id: Int) = driver.app.getString(id)

    /**
     * C2: change the main service type: the other types are offered (not the job's own); a
     * photo is required; the ticket names the chosen type and carries the photo.
     */
    @Test
    fun changeDeliveryTypeWithPhoto() {
        val job = EditJobFlow.signInWithAcceptedJob(driver) { it.first { j -> j.deliveryType == "1" } }
        val detail = EditJobFlow.openAcceptedJob(driver, job)
        EditJobFlow.openEditMenu(driver, detail, called = true)
        EditJobFlow.chooseMenu(driver, 0, R.id.rdg_title)
        // Waits until radio buttons are added and submit is enabled, which shows the options have
        // loaded.
        driver.runUntil { (view(driver, R.id.rdg_title) as RadioGroup).childCount > 0 && view(driver, R.id.btn_submit).isEnabled }
        val group = view(driver, R.id.rdg_title) as RadioGroup
        val offered = (0 until group.childCount).map { (group.getChildAt(it) as RadioButton).text.toString() }
        // Order matters: the expected list keeps the map's order with key "1" removed.
        assertEquals(Store.DELIVERY_TYPES.filterKeys { it != "1" }.values.toList(), offered)
        assertTrue(driver.backend.calls.any { it.startsWith("GET v2/editjob/delivery_type/${job.id}/") })
        // Nothing chosen: refused.
        clickId(driver, R.id.btn_submit)
        driver.runUntil { s(R.string.warn_please_select_one) in driver.texts() }
        EditJobFlow.clickText(driver, s(R.string.OK))
        (group.getChildAt(1) as RadioButton).performClick()
        // No photo: refused.
        clickId(driver, R.id.btn_submit)
        driver.runUntil { driver.texts().any { s(R.string.take_picture_evidence) in it } }
        EditJobFlow.clickText(driver, s(R.string.OK))
        // Neither refusal may have created a ticket.
        assertTrue(driver.backend.store.tickets.isEmpty())
        EditJobFlow.addPhoto(driver)
        // With a type and a photo, submit sends the ticket directly, with no confirm step before
        // awaitTicket.
        clickId(driver, R.id.btn_submit)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_mainservices_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        assertEquals(s(R.string.change_delivery_type), bodies["issue_category"])
        // Child 1, the second offered type, is named in the ticket as "Next day(3)".
        assertEquals("Next day(3)", bodies[s(R.string.change_delivery_type_is)])
        assertEquals(1, ticket.images)
        EditJobFlow.finishWithOk(driver, detail)
    }
}
