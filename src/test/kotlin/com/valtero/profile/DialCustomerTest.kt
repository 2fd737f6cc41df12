/*
 * Walks the call-customer gate from an accepted job's problem dialog twice, first with the SIM
 * absent and then ready. Every dialog step goes through tap, which waits for the view to appear in
 * the current dialog before clicking it, so the steps follow the order in which the gate's dialogs
 * open.
 */
package com.valtero.profile

import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.editjob.EditJobFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DialCustomerTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * Polls instead of looking up once, because each dialog view appears only after the previous
     * click has been handled.
     */
    private fun tap(id: Int) {
        driver.runUntil { driver.dialog?.findViewById<View>(id) != null }
        driver.dialog!!.findViewById<View>(id)!!.performClick()
    }

    /**
     * E23 through C0's call-customer gate: with no SIM ready the app only says so; with one, the
     * dialer opens with the customer's number in local form.
     */
    @Test
    fun callCustomerOpensDialer() {
        // CALL_PHONE is granted up front, so the two outcomes below differ only by the SIM state.
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CALL_PHONE)
        val job = EditJobFlow.signInWithAcceptedJob(driver) { it.first() }
        job.createdPhone = "+66 89 555 1234"
        val detail = EditJobFlow.openAcceptedJob(driver, job)
        val tm = shadowOf(driver.app.getSystemService(TelephonyManager::class.java))

        // With SIM_STATE_ABSENT the gate only shows the sim_state_not_ready toast; no ACTION_DIAL
        // intent is started.
        tm.setSimState(TelephonyManager.SIM_STATE_ABSENT)
        detail.requireViewById<View>(R.id.btn_problem_accept).performClick()
        tap(R.id.btn_call_customer)
        driver.runUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(driver.app.getString(R.string.sim_state_not_ready), ShadowToast.getTextOfLatestToast())
        assertTrue(driver.started.none { it.action == Intent.ACTION_DIAL })

        tm.setSimState(TelephonyManager.SIM_STATE_READY)
        // Now that the SIM is ready, btn_not_calling is tapped in the dialog still open and then
        // btn_call_customer again.
        tap(R.id.btn_not_calling)
        tap(R.id.btn_call_customer)
        driver.runUntil { driver.started.any { it.action == Intent.ACTION_DIAL } }
        // "+66 89 555 1234" is dialled as "tel:0895551234".
        assertEquals("tel:0895551234", driver.started.last { it.action == Intent.ACTION_DIAL }.data.toString())
        // The gate then asks whether the call was made.
        driver.runUntil { driver.dialog?.findViewById<View>(R.id.btn_called) != null }
    }
}
