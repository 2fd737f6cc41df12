package com.valtero.account

import com.valtero.AppDriver
import com.valtero.R
import com.valtero.compose.activity.KYCActivity
import com.valtero.compose.activity.SignUpActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EditChoicesTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A9: KYC "edit" → back (nothing changes) → edit again: sign-up form in edit mode (no phone) → new area, vehicle, type → back in KYC with the new evidence and schedule. */
    @Test
    fun editedChoicesShowInKyc() {
        driver.grantLocation()
        val d = driver.savedApplicant()
        driver.launch()
        val kyc = driver.runUntilOnTop(KYCActivity::class.java)
        driver.runUntilShows("Motorcycle, Bangkok")
        // Back out of the form: nothing is saved, KYC loads nothing again.
        driver.clickAnywhere("แก้ไข")
        val left = driver.runUntilOnTop(SignUpActivity::class.java)
        driver.runUntilShows("Bangkok")
        left.onBackPressedDispatcher.onBackPressed()
        driver.deliverResult(left, kyc)
        assertEquals(1, driver.backend.calls.count { it == "GET signup/evidence-info/${d.username}" })
        driver.clickAnywhere("แก้ไข")
        val signUp = driver.runUntilOnTop(SignUpActivity::class.java)
        driver.runUntilShows("Bangkok")
        assertTrue(allTexts().none { it.contains(driver.app.getString(R.string.phone_number)) })
        driver.clickAnywhere("Bangkok")
        driver.runUntilShows("Nonthaburi")
        driver.clickAnywhere("Nonthaburi")
        driver.settle()
        driver.clickBeside("Sedan")
        // A new vehicle clears the delivery types: without one, "next" is off.
        assertFalse(driver.isEnabled(driver.app.getString(R.string.next)))
        driver.clickAnywhere("กรุณาเลือกข้อมูล")
        driver.runUntilShows("Same day")
        driver.clickAnywhere("Same day")
        driver.settle()
        assertTrue(driver.isEnabled(driver.app.getString(R.string.next)))
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.deliverResult(signUp, kyc)
        driver.runUntilShows("Sedan, Nonthaburi")
        assertEquals(listOf("Sedan", 2, listOf("2")), listOf(d.vehicleType, d.provinceId, d.deliveryTypes))
        val calls = driver.backend.calls.toList()
        assertTrue(calls.toString(), "POST signup/update" in calls)
        assertEquals(calls.toString(), "GET signup/offline/schedule/Sedan/2", calls.last { it.startsWith("GET signup/") })
        assertEquals(2, calls.count { it == "GET signup/evidence-info/${d.username}" })
    }
}
