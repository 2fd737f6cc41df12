/*
 * Drives the edit-job menu through EditJobFlow. Each test signs in with a seeded accepted job,
 * opens the job's detail and the call-customer gate, then either checks which menu entries show or
 * files a problem ticket. The answer at the gate reaches the menu screen as the called_customer
 * intent extra. The submitted ticket is read back from the stub backend's store.
 */
package com.valtero.editjob

import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MenuEditJobActivity
import com.valtero.editjob.EditJobFlow.clickText
import com.valtero.editjob.EditJobFlow.submitAndConfirm
import com.valtero.editjob.EditJobFlow.typeId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditJobMenuTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own driver, which close
     * shuts after the test.
     */
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * The full edit-job menu array, read from resources. The tests compare what shows on screen
     * against it, so a hidden entry shows up as a gap in this list.
     */
    private val menu get() = driver.app.resources.getStringArray(R.array.menu_edit_job).toList()

    /** C0 + C1: the job's problem button, "called the customer": the edit menu shows the job and six edits. */
    @Test
    fun calledCustomerOpensMenuForTheJob() {
        // Any accepted job whose delivery type is not "4"; first throws if the seed has none.
        val job = EditJobFlow.signInWithAcceptedJob(driver) { it.first { j -> j.deliveryType != "4" } }
        val detail = EditJobFlow.openAcceptedJob(driver, job)
        val activity = EditJobFlow.openEditMenu(driver, detail, called = true)
        // The gate's answer arrives as a boolean extra. Because the default is false, this only
        // passes if the extra was set to true.
        assertTrue(activity.intent.getBooleanExtra("called_customer", false))
        val texts = driver.texts()
        assertTrue(texts.toString(), texts.containsAll(menu))
        // Pins the array at six entries, so the containsAll above covers six edits.
        assertEquals(6, menu.size)
        assertTrue(texts.toString(), texts.any { job.name in it })
    }

    /**
     * C1, C5, C6 rules: a full-day job (delivery type 4) has no date/time and no service-type
     * edit, no waiting or parcel fee, and no "add point".
     */
    @Test
    fun fullDayJobHasFewerEdits() {
        val job = EditJobFlow.signInWithAcceptedJob(driver) { it.first { j -> j.deliveryType == "4" } }
        val detail = EditJobFlow.openAcceptedJob(driver, job)
        val activity = EditJobFlow.openEditMenu(driver, detail, called = true)
        val texts = driver.texts()
        // Comparing against the filtered array checks order as well: the first two entries are
        // hidden and the rest show in sequence. chooseMenu looks entries up by text from the full
        // array, so index 4 still names the other-fee entry even with two entries hidden.
        assertEquals(menu.drop(2), menu.filter { it in texts })
        EditJobFlow.chooseMenu(driver, 4, R.id.rg_add_other_service)
        val shown = listOf(R.id.btn_waiting_fee, R.id.btn_parcel_fee, R.id.btn_parking_fee, R.id.btn_ferry_fee, R.id.btn_toll_fee)
            .map { EditJobFlow.view(driver, it).isShown }
        // Waiting and parcel fee are hidden; parking, ferry and toll fee show.
        assertEquals(listOf(false, false, true, true, true), shown)
        activity.onBackPressedDispatcher.onBackPressed()
        // Going back from the fee form returns to the menu; index 3 then opens the location list.
        EditJobFlow.chooseMenu(driver, 3, R.id.rcv_menu)
        val s = { id: Int -> driver.app.getString(id) }
        driver.runUntil { s(R.string.switch_point) in driver.texts() }
        val rows = listOf(R.string.add_point, R.string.remove_point, R.string.wrong_point_no_arrive,
            R.string.wrong_point_arrived, R.string.change_point, R.string.switch_point).map(s)
        // Only the add-point row is missing; the other five rows show in order.
        assertEquals(rows.drop(1), rows.filter { it in driver.texts() })
    }

    /**
     * C0 ("can't call the customer") + C7: report another problem; the ticket says the customer
     * was not called and holds the text; OK closes the edit screen and the job reloads.
     */
    @Test
    fun cannotCallThenReportOtherProblem() {
        val job = EditJobFlow.signInWithAcceptedJob(driver) { it.first() }
        val detail = EditJobFlow.openAcceptedJob(driver, job)
        val activity = EditJobFlow.openEditMenu(driver, detail, called = false)
        // The default here is true, so the assertion fails if the extra is missing as well as if
        // it is true.
        assertFalse(activity.intent.getBooleanExtra("called_customer", true))
        EditJobFlow.chooseMenu(driver, 5, R.id.edt_problem)
        // An empty report is refused.
        EditJobFlow.clickId(driver, R.id.btn_submit)
        // The refusal dialog carries the problem title; buttonOK dismisses it before the text is
        // typed.
        assertTrue(driver.texts().contains(driver.app.getString(R.string.title_problem_edit_job)))
        EditJobFlow.clickId(driver, R.id.buttonOK)
        // The text is padded with spaces; the ticket body below is expected trimmed.
        typeId(driver, R.id.edt_problem, "  Customer gave a wrong floor  ")
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals(job.id, ticket.missionId)
        assertEquals("editjob_other_problem_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        // Bodies are keyed by the form's titles. The confirm-customer entry holds the not-calling
        // text because the gate was answered with "can't call".
        assertEquals(driver.app.getString(R.string.not_calling_edit_job), bodies[driver.app.getString(R.string.title_confirm_customer_edit_job)])
        assertEquals("Customer gave a wrong floor", bodies[driver.app.getString(R.string.desc_problem_edit_job)])
        // The store marks the job as having a pending ticket.
        assertTrue(job.ticketPending)
        EditJobFlow.finishWithOk(driver, detail)
        // finishWithOk waits for the detail to be on top and reloaded; by then the menu activity
        // is finishing.
        assertTrue(activity.isFinishing)
    }
}
