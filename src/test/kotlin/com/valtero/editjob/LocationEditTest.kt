/*
 * Covers the location entry of the edit-job menu, at index 3. Each test reaches its list of point
 * edits, opens one row's form, fills it, submits, and reads back the stub store's ticket.
 * openLocationMenu and choose share that route for every test but the first, which walks it inline
 * and also checks the list's rows and the price-option request. Ticket bodies are keyed by the
 * forms' label strings, so the assertions look them up through s. Points appear as their 1-based
 * number, a dot and the task's address name.
 */
package com.valtero.editjob

import android.widget.Spinner
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.editjob.EditJobFlow.clickId
import com.valtero.editjob.EditJobFlow.clickText
import com.valtero.editjob.EditJobFlow.submitAndConfirm
import com.valtero.editjob.EditJobFlow.typeId
import com.valtero.editjob.EditJobFlow.view
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocationEditTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * Resolves a string resource. It is used both for labels on screen and for ticket body keys.
     */
    private fun s(id: Int) = driver.app.getString(id)

    /**
     * C5 + C5a: the location menu lists the six location edits; "add point" after the first
     * point, at a company; the ticket carries the place, the contact and the GPS fix.
     */
    @Test
    fun addPointAfterFirstPoint() {
        val job = EditJobFlow.signInWithAcceptedJob(driver) { it.first() }
        val detail = EditJobFlow.openAcceptedJob(driver, job)
        EditJobFlow.openEditMenu(driver, detail, called = true)
        EditJobFlow.chooseMenu(driver, 3, R.id.rcv_menu)
        val rows = listOf(R.string.add_point, R.string.remove_point, R.string.wrong_point_no_arrive,
            R.string.wrong_point_arrived, R.string.change_point, R.string.switch_point).map { s(it) }
        // All six location edits must show before the price-option request is checked.
        driver.runUntil { driver.texts().containsAll(rows) }
        // Opening the location list fetched the job's price options from the stub backend; the
        // call is matched by a path prefix that holds the job id.
        assertTrue(driver.backend.calls.any { it.startsWith("GET v2/editjob/price_option/${job.id}/") })
        clickText(driver, s(R.string.add_point))
        driver.runUntil { driver.current.findViewById<android.view.View>(R.id.rg_location_detail)?.isShown == true }
        // Placeholder, "before the first point", then the job's points.
        val spinner = view(driver, R.id.spn_point) as Spinner
        // Index 0 is the placeholder and index 1 the before-first-point entry. Each task then
        // follows as its 1-based number and address name.
        assertEquals(listOf(s(R.string.please_specify), s(R.string.add_first_point)) + job.tasks.mapIndexed { i, t -> "${i + 1}. ${t.addressName}" },
            (0 until spinner.count).map { spinner.getItemAtPosition(it).toString() })
        // Index 2 is the first task here, shown as "1. …", which the from-point body checks below.
        spinner.setSelection(2)
        clickId(driver, R.id.btn_company)
        // A company without its name is refused.
        EditJobFlow.awaitFix(driver)
        clickId(driver, R.id.btn_submit)
        // The refusal warning mentions the company-name label; buttonOK closes it.
        driver.runUntil { driver.texts().any { s(R.string.company_name) in it } }
        clickId(driver, R.id.buttonOK)
        typeId(driver, R.id.edt_company, "Acme Co")
        typeId(driver, R.id.edt_customer_name, "Khun Dao")
        typeId(driver, R.id.edt_customer_phone, "0861234567")
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_add_waypoint_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        assertEquals(s(R.string.add_point), bodies["issue_category"])
        assertEquals("1. ${job.tasks[0].addressName}", bodies[s(R.string.title_add_point_from)])
        // The description joins the company label, a space and the typed name.
        assertEquals("${s(R.string.company)} Acme Co", bodies[s(R.string.title_add_point_desc)])
        assertEquals("Khun Dao", bodies[s(R.string.customer_name)])
        assertEquals("0861234567", bodies[s(R.string.customer_phone)])
        // The fix is the position that signInWithAcceptedJob set, printed as latitude, comma,
        // longitude with trailing zeros dropped.
        assertEquals("13.746, 100.535", bodies[s(R.string.current_location)])
        EditJobFlow.finishWithOk(driver, detail)
    }

    /**
     * Shared start for the single-edit tests. It signs in with the job that pick chooses (the
     * first accepted job by default), opens its edit menu as called, enters the location list and
     * waits for its last row.
     */
    private fun openLocationMenu(pick: (List<com.valtero.stub.Store.Job>) -> com.valtero.stub.Store.Job = { it.first() }): com.valtero.stub.Store.Job {
        val job = EditJobFlow.signInWithAcceptedJob(driver, pick)
        val detail = EditJobFlow.openAcceptedJob(driver, job)
        EditJobFlow.openEditMenu(driver, detail, called = true)
        EditJobFlow.chooseMenu(driver, 3, R.id.rcv_menu)
        driver.runUntil { s(R.string.switch_point) in driver.texts() }
        return job
    }

    /**
     * Clicks a row of the location list by its label, then waits for a view of that row's form in
     * the current activity.
     */
    private fun choose(row: String, formView: Int) {
        clickText(driver, row)
        driver.runUntil { driver.current.findViewById<android.view.View>(formView)?.isShown == true }
    }

    /** C5b: change a point the driver has already reached; the ticket says so. */
    @Test
    fun changePointArrived() {
        val job = openLocationMenu()
        // In this form the spinner has no before-first-point entry: index 1 is the first task and
        // index 2 the second, as the changed-point body "2. …" shows.
        choose(s(R.string.change_point), R.id.rg_arrived_point)
        (view(driver, R.id.spn_point) as Spinner).setSelection(2)
        clickId(driver, R.id.btn_home)
        EditJobFlow.awaitFix(driver)
        // Whether the old point was reached is required.
        clickId(driver, R.id.btn_submit)
        // Submitting without saying whether the old point was reached shows the select-one
        // warning.
        driver.runUntil { s(R.string.warn_please_select_one) in driver.texts() }
        clickId(driver, R.id.buttonOK)
        clickId(driver, R.id.btn_arrive_old_point)
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_change_location_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        assertEquals(s(R.string.change_point), bodies["issue_category"])
        assertEquals("2. ${job.tasks[1].addressName}", bodies[s(R.string.title_change_point)])
        // The new place is the home label chosen with btn_home.
        assertEquals(s(R.string.home), bodies[s(R.string.title_change_point_dec)])
        assertEquals(s(R.string.arrive_old_point), bodies[s(R.string.title_arrived_point)])
    }

    /** C5c: remove a point. */
    @Test
    fun removePoint() {
        val job = openLocationMenu()
        // The remove form is ready once the point spinner shows; index 2 below picks the second
        // task.
        choose(s(R.string.remove_point), R.id.spn_point)
        (view(driver, R.id.spn_point) as Spinner).setSelection(2)
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_remove_waypoint_m", ticket.issueCategory)
        assertEquals("2. ${job.tasks[1].addressName}", ticket.bodies.toMap()[s(R.string.point_want_to_remove)])
    }

    /** C5d: wrong point, arrived: the driver says where they are; the ticket has the category "arrived". */
    @Test
    fun wrongPointArrived() {
        val job = openLocationMenu()
        // Index 1 below picks the first task; the driver then marks their current place as the
        // wrong point.
        choose(s(R.string.wrong_point_arrived), R.id.rg_current_location)
        (view(driver, R.id.spn_point) as Spinner).setSelection(1)
        clickId(driver, R.id.btn_wrong_point)
        EditJobFlow.awaitFix(driver)
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_edit_location_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        assertEquals(s(R.string.wrong_point_arrived), bodies["issue_category"])
        assertEquals("1. ${job.tasks[0].addressName}", bodies[s(R.string.wrong_point)])
        // The current-point body holds the wrong-point label, the choice made with
        // btn_wrong_point.
        assertEquals(s(R.string.wrong_point), bodies[s(R.string.current_point)])
        assertEquals("13.746, 100.535", bodies[s(R.string.current_location)])
    }

    /** C5e: switch points: the ticket lists the points in the order shown, with the GPS fix. */
    @Test
    fun switchPoints() {
        val job = openLocationMenu()
        choose(s(R.string.switch_point), R.id.spn_point)
        // Nothing is reordered before submitting, so the ticket keeps the job's task order.
        EditJobFlow.awaitFix(driver)
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_swap_waypoint_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        // Each point is its number, name and a newline, all concatenated, so the text ends with a
        // newline. For tasks A and B it is "1. A\n2. B\n".
        assertEquals(job.tasks.mapIndexed { i, t -> "${i + 1}. ${t.addressName}\n" }.joinToString(""), bodies[s(R.string.edit_switch_point)])
        assertEquals("13.746, 100.535", bodies[s(R.string.current_location)])
    }

    /** C5 + C5f: a job with extra services gets an add and a cancel row for each; adding one sends a ticket. */
    @Test
    fun addExtraService() {
        // Needs a seeded job with at least one extra service; first throws otherwise.
        val job = openLocationMenu { it.first { j -> j.extraServices.isNotEmpty() } }
        val add = "\u0e40\u0e1e\u0e34\u0e48\u0e21 "
        val cancel = "\u0e22\u0e01\u0e40\u0e25\u0e34\u0e01 "
        // Each extra service gets one add row and one cancel row, each made of its prefix followed
        // by the service name.
        driver.runUntil { driver.texts().containsAll(job.extraServices.flatMap { listOf(add + it, cancel + it) }) }
        // Nothing chosen: refused.
        clickId(driver, R.id.btn_submit)
        driver.runUntil { s(R.string.warn_please_select_one) in driver.texts() }
        clickId(driver, R.id.buttonOK)
        clickText(driver, add + job.extraServices[0])
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_extraservices_m", ticket.issueCategory)
        // The issue-category body is the chosen row's full text.
        assertEquals(add + job.extraServices[0], ticket.bodies.toMap()["issue_category"])
    }
}
