/*
 * Tests the cancel form of the edit-job menu on an accepted job. Each test signs in with an
 * accepted job through EditJobFlow, opens its edit menu and picks menu position 2. It then drives
 * the form's refusals and submission. The result is read from the ticket the stub backend records,
 * whose bodies are title and value pairs turned into a map keyed by title. Two tests set the
 * device clock to real time, because the deduction depends on whether the job is dated today.
 */
package com.valtero.editjob

import android.widget.CheckBox
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MenuEditJobActivity
import com.valtero.editjob.EditJobFlow.clickId
import com.valtero.editjob.EditJobFlow.submitAndConfirm
import com.valtero.editjob.EditJobFlow.typeId
import com.valtero.editjob.EditJobFlow.view
import com.valtero.viewmodel.MenuEditJobViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CancelJobTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * Resolves strings as the app does, so checks compare against the same localized text it
     * shows.
     */
    private fun s(id: Int) = driver.app.getString(id)

    /**
     * pick chooses which of the stub's accepted jobs to use, the first by default; the returned
     * detail activity is what finishWithOk expects to return to.
     */
    private fun openCancelForm(pick: (List<com.valtero.stub.Store.Job>) -> com.valtero.stub.Store.Job = { it.first() }): com.valtero.activity.MissionDetailActivity {
        val job = EditJobFlow.signInWithAcceptedJob(driver, pick)
        val detail = EditJobFlow.openAcceptedJob(driver, job)
        EditJobFlow.openEditMenu(driver, detail, called = true)
        // Position 2 of the edit menu is the cancel form in these tests.
        EditJobFlow.chooseMenu(driver, 2, R.id.rdg_title)
        return detail
    }

    /** C4a: "customer cancelled"; nothing chosen is refused first. */
    @Test
    fun customerCancelled() {
        val detail = openCancelForm()
        // Submitting with no reason chosen raises a warning dialog; buttonOK dismisses it before a
        // reason is picked.
        clickId(driver, R.id.btn_submit)
        assertTrue(driver.texts().contains(s(R.string.warn_please_select_one)))
        clickId(driver, R.id.buttonOK)
        clickId(driver, R.id.btn_customer_cancel)
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_cust_cancelled_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        // Because openEditMenu was given called = true, the confirm entry holds the
        // called_edit_job text.
        assertEquals(s(R.string.called_edit_job), bodies[s(R.string.title_confirm_customer_edit_job)])
        assertEquals(s(R.string.customer_cancel), bodies["issue_category"])
        EditJobFlow.finishWithOk(driver, detail)
    }

    /** C4b: cancelled at the first point: the form sends the GPS fix; without a fix it refuses. */
    @Test
    fun customerCancelledAtFirstPoint() {
        openCancelForm()
        // ViewModelProvider on the same activity returns the instance the activity uses, so the
        // test can read its location directly.
        val vm = ViewModelProvider(driver.current as MenuEditJobActivity)[MenuEditJobViewModel::class.java]
        // No usable fix (0, 0): the form refuses.
        driver.standAt(0.0, 0.0)
        // With the fix at 0, 0 the form keeps no location and shows the retry button instead.
        clickId(driver, R.id.btn_customer_cancel_at_first_point)
        driver.runUntil { driver.current.findViewById<android.view.View>(R.id.btn_restart_location)?.isShown == true }
        assertEquals(null, vm.location)
        submitAndConfirm(driver)
        driver.runUntil { s(R.string.error_get_location) in driver.texts() }
        clickId(driver, R.id.buttonOK)
        // A fix, then "try again".
        driver.standAt(13.7456, 100.534)
        // Retry re-reads the position, which is now the Bangkok fix set above.
        clickId(driver, R.id.btn_restart_location)
        driver.runUntil { vm.location != null }
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_arrival_cancelled_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        assertEquals(s(R.string.cancel_at_first_point), bodies["issue_category"])
        // The location body is "lat, lng" built from the fix's values, for example 13.7456 and
        // 100.534 give "13.7456, 100.534".
        assertEquals("13.7456, 100.534", bodies[s(R.string.current_location)])
    }

    /** C4c: the driver cancels a job of today: reasons, and refusing the deduction needs a reason. */
    @Test
    fun driverCancelsWithDeduction() {
        // The device's clock shows today (Robolectric's own starts in 1970), as the job's date does.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // The job's date is compared with this clock to decide whether a deduction applies.
        openCancelForm()
        clickId(driver, R.id.btn_driver_cancel)
        // The reason checkboxes appear only after the driver-cancel option is chosen, so the test
        // waits for them.
        driver.runUntil { driver.current.findViewById<android.view.View>(R.id.cb_1)?.isShown == true }
        // The job is today's: the deduction for a motorcycle (40) shows.
        assertTrue(view(driver, R.id.rg_deduct_cancel_job).isShown)
        assertEquals(driver.app.getString(R.string.remark_deduct_cancel_job, 40), (view(driver, R.id.tv_deduct_cancel_job) as android.widget.TextView).text.toString())
        // Keeps cb_2's label to compare against the reasons text in the ticket.
        val cb2 = (view(driver, R.id.cb_2) as CheckBox).apply { isChecked = true }.text
        (view(driver, R.id.cb_7) as CheckBox).isChecked = true
        typeId(driver, R.id.edt_7, "Flat tyre")
        // Choosing to refuse the deduction makes its own reason field required.
        clickId(driver, R.id.btn_ignore_deduct)
        // Refusing the deduction without a reason is refused.
        clickId(driver, R.id.btn_submit)
        driver.runUntil { driver.texts().any { s(R.string.reason_not_accept_deduct) in it } }
        clickId(driver, R.id.buttonOK)
        typeId(driver, R.id.edt_ignore_deduct, "Customer moved the job")
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_driver_cancelled_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        assertEquals(s(R.string.driver_cancel), bodies["issue_category"])
        // Each reason is followed by ", ", including the last, so cb_2's label plus "Flat tyre"
        // gives "<label>, Flat tyre, ".
        assertEquals("$cb2, Flat tyre, ", bodies[s(R.string.title_reason_driver_cancel_job)])
        // The deduction entry is keyed by the remark with its amount, here 40, and holds the
        // refusal text.
        assertEquals(s(R.string.ignore_deduct), bodies[driver.app.getString(R.string.remark_deduct_cancel_job, 40)])
        assertEquals("Customer moved the job", bodies[s(R.string.reason_not_accept_deduct)])
    }

    /** C4c rule: a car's deduction is 80, and a job that is not today's asks for none. */
    @Test
    fun driverCancelsTomorrowsCarJobWithoutDeduction() {
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // Picks a job not dated today and makes it a Sedan in the stub's record, so the app sees a
        // car.
        openCancelForm { it.first { j -> j.date.toLocalDate() != java.time.LocalDate.now() }.apply { vehicleType = "Sedan" } }
        clickId(driver, R.id.btn_driver_cancel)
        driver.runUntil { driver.current.findViewById<android.view.View>(R.id.cb_1)?.isShown == true }
        // The remark still names the car amount of 80 even though no deduction choice is offered.
        assertEquals(driver.app.getString(R.string.remark_deduct_cancel_job, 80), (view(driver, R.id.tv_deduct_cancel_job) as android.widget.TextView).text.toString())
        assertEquals(false, view(driver, R.id.rg_deduct_cancel_job).isShown)
        (view(driver, R.id.cb_1) as CheckBox).isChecked = true
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_driver_cancelled_m", ticket.issueCategory)
        // In order, only the confirm entry, the category and the reasons are sent: there is no
        // deduction entry when none was asked.
        assertEquals(listOf(s(R.string.title_confirm_customer_edit_job), "issue_category", s(R.string.title_reason_driver_cancel_job)),
            ticket.bodies.map { it.first })
    }
}
