/*
 * Checks that an online applicant at PREPARE can reset sign-up from the contact dialog opened by
 * the top bar. Afterwards it checks the stub backend's applicant.
 */
package com.valtero.account

import com.google.gson.JsonObject
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.compose.activity.KYCActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResetSignUpTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A16: an online applicant who sent personal info (PREPARE) resets sign-up from the contact dialog of a document page. */
    @Test
    fun resetFromContactDialog() {
        driver.grantLocation()
        val d = driver.savedApplicant()
        // The info form plus PREPARE makes the app open on the ID card and selfie page.
        d.applicant!!.apply {
            forms["info"] = JsonObject().apply { addProperty("title_name", "นาย"); addProperty("firstname", "Somsak"); addProperty("lastname", "Rakdee") }
            evidenceStatus = "PREPARE"
        }
        driver.launch()
        driver.runUntilOnTop(KYCActivity::class.java)
        driver.runUntilShows(driver.app.getString(R.string.title_id_card_selfie))
        driver.clickTopBarAction()
        driver.runUntilShows(driver.app.getString(R.string.call_admin))
        driver.tap(driver.app.getString(R.string.signup_reset))
        // Waits for both the reset request and the dialog's closing, so the checks below read the
        // backend after the reset.
        driver.runUntil { "POST signup/reset" in driver.backend.calls && allTexts().none { driver.app.getString(R.string.call_admin) in it } }
        // The reset empties every form and returns the status to NEW.
        assertTrue(d.applicant!!.forms.isEmpty())
        assertEquals("NEW", d.applicant!!.evidenceStatus)
    }
}
