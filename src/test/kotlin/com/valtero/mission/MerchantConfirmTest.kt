/*
 * Checks that a job flagged as waiting for the merchant keeps its start button disabled until the
 * driver calls the first point. The call must both dial that number and move the flag from 1 to 2
 * in the store and in the detail.
 */
package com.valtero.mission

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import com.valtero.AppDriver
import com.valtero.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class MerchantConfirmTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** B9: a job waiting for the merchant's confirmation cannot start until point 1 is called; the call dials and confirms it. */
    @Test
    fun callingFirstPointConfirmsMerchant() {
        val d = driver.signInDriver()
        val job = driver.backend.store.give("Bangkok Books", d, 3).apply { merchantConfirm = 1 }
        val detail = driver.openDetail(1, "Bangkok Books → Office Sathorn")
        // This is a lambda, so each check finds the button afresh in the detail's current layout.
        val start = { detail.findViewById<View>(R.id.btn_start_mission)!! }
        assertFalse(start().isEnabled)
        shadowOf(driver.app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).setSimState(TelephonyManager.SIM_STATE_READY)
        driver.pointView(R.id.btn_call_customer, 0).performClick()
        // Waits for both effects of the tap, the dial intent and the store's flag, since either
        // may come first.
        driver.runUntil { driver.started.any { it.action == Intent.ACTION_DIAL } && job.merchantConfirm == 2 }
        assertEquals("tel:0895556666", driver.started.last { it.action == Intent.ACTION_DIAL }.data.toString())
        assertEquals(2, detail.viewModel.mission!!.merchantConfirm)
        assertTrue(start().isEnabled)
    }
}
