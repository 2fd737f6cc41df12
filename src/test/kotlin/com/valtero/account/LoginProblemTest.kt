/*
 * Uses the store's demo applicant to open the login problem screen, tap forgot password and check
 * that the server's message shows. The test also checks that the last request sent the applicant's
 * mobile, citizen ID and changeDevice false.
 */
package com.valtero.account

import com.valtero.AppDriver
import com.valtero.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginProblemTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A20: from the login form, "login problem" → ID card + phone → forgot password → server's text shows. */
    @Test
    fun forgotPasswordShowsServerText() {
        val d = driver.backend.store.seedDemo()
        val a = driver.openLoginProblem(d)
        // The forgot-password button is a classic View, so it is clicked with performClick instead
        // of through Compose semantics.
        a.findViewById<android.view.View>(R.id.btn_forgot_password)!!.performClick()
        driver.runUntilShows("Your password has been sent by SMS")
        val req = driver.backend.store.requests.last()
        // The three fields are compared as one list, so a failure shows all of them at once.
        assertEquals(listOf(d.mobile, d.citizenId, false), listOf(req["mobile"], req["citizenId"], req["changeDevice"]))
    }
}
