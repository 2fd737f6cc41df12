/*
 * Accepts a job whose customer wants a call and follows the "say hi" prompt to the dialer,
 * checking that the call time reaches the stub store and that the dial intent carries the number
 * in local form.
 */
package com.valtero.mission

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import com.valtero.AppDriver
import com.valtero.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class SayHiTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** B6, E23: accepting a job whose customer wants a call offers "say hi"; "tel" reports the call and dials the customer. */
    @Test
    fun sayHiAfterAcceptDialsCustomer() {
        // The lambda edits the stub store before sign-in, so the job already needs a call and has
        // an international-format number when the app first loads it.
        driver.signInDriver { s ->
            s.jobs.values.first { it.name == "Siam Noodle House" }.apply { createdPhoneRequired = true; createdPhone = "+66 81-234-5678" }
        }
        val job = driver.backend.store.jobs.values.first { it.name == "Siam Noodle House" }
        // A ready SIM is set first; with no SIM the dial path only shows a notice, as
        // DialCustomerTest checks.
        shadowOf(driver.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_READY)
        driver.acceptNoodleJob()
        driver.runUntilShown(driver.app.getString(R.string.title_say_hi))
        driver.click(driver.app.getString(R.string.tel))
        driver.runUntil { driver.started.any { it.action == Intent.ACTION_DIAL } && job.tasks[0].phoneCallTime != null }
        // "+66 81-234-5678" is dialled as "tel:0812345678": the country code becomes a leading 0
        // and the spaces and dashes are dropped.
        assertEquals("tel:0812345678", driver.started.last { it.action == Intent.ACTION_DIAL }.data.toString())
    }
}
