/*
 * Tests the date and time change form, position 1 of the edit-job menu. It checks that the date
 * field starts at today in Asia/Bangkok, then steps through both refusals. Last, it reads the
 * ticket the stub backend recorded.
 */
package com.valtero.editjob

import android.widget.CheckBox
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.editjob.EditJobFlow.clickId
import com.valtero.editjob.EditJobFlow.submitAndConfirm
import com.valtero.editjob.EditJobFlow.typeId
import com.valtero.editjob.EditJobFlow.view
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

@RunWith(RobolectricTestRunner::class)
class ChangeDateTimeTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    private fun s(id: Int) = driver.app.getString(id)

    /**
     * C3: change the job's date/time: the form starts at today in Bangkok; a reason is required,
     * and "other" needs its text; the ticket carries the date/time and the reasons.
     */
    @Test
    fun changeDateTimeSendsTicket() {
        val job = EditJobFlow.signInWithAcceptedJob(driver) { it.first { j -> j.deliveryType != "4" } }
        val detail = EditJobFlow.openAcceptedJob(driver, job)
        EditJobFlow.openEditMenu(driver, detail, called = true)
        EditJobFlow.chooseMenu(driver, 1, R.id.edt_date)
        // Using the Bangkok zone keeps the expected date right when the test machine's zone is on
        // a different day.
        val bangkok = ZonedDateTime.now(ZoneId.of("Asia/Bangkok"))
        val date = (view(driver, R.id.edt_date) as android.widget.EditText).text.toString()
        assertEquals(bangkok.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")), date)
        // The time is not checked on its own; it is only reused in the expected date_time body.
        val time = (view(driver, R.id.edt_time) as android.widget.EditText).text.toString()
        // No reason: refused.
        clickId(driver, R.id.btn_submit)
        assertTrue(driver.texts().contains(s(R.string.warn_please_select_one)))
        clickId(driver, R.id.buttonOK)
        // "Other" ticked without text: refused.
        val cb1 = (view(driver, R.id.cb_1) as CheckBox).apply { isChecked = true }.text
        (view(driver, R.id.cb_4) as CheckBox).isChecked = true
        clickId(driver, R.id.btn_submit)
        // Ticking "other" without its text is refused with its own message.
        assertTrue(driver.texts().contains(s(R.string.other_please_specify)))
        clickId(driver, R.id.buttonOK)
        // Leading and trailing spaces are typed on purpose; the expected reasons text has them
        // trimmed.
        typeId(driver, R.id.edt_remark_change_date_time, " Customer asked for the afternoon ")
        submitAndConfirm(driver)
        val ticket = EditJobFlow.awaitTicket(driver)
        assertEquals("editjob_change_time_m", ticket.issueCategory)
        val bodies = ticket.bodies.toMap()
        assertEquals(s(R.string.change_start_date_time), bodies["issue_category"])
        // The date and time are joined by one space, for example "dd/MM/yyyy" plus the shown time.
        assertEquals("$date $time", bodies[s(R.string.date_time)])
        // The ticked reason's label and the remark are joined by ", ", with no trailing separator
        // here, unlike the cancel reasons.
        assertEquals("$cb1, Customer asked for the afternoon", bodies[s(R.string.title_remark_change_date_time)])
        EditJobFlow.finishWithOk(driver, detail)
    }
}
