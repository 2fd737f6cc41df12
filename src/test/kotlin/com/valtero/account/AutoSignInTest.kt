/*
 * Drives start-up for a user already saved on the device and checks where the saved account leads.
 * A saved token signs in through autoLogin and reaches the main screen, status -2 clears the saved
 * user, and applicant result codes route to KYC or the dashboard. Each test sets the backend
 * record and the saved user before driver.launch(), because start-up reads them.
 */
package com.valtero.account

import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.compose.activity.DashboardActivity
import com.valtero.compose.activity.KYCActivity
import com.valtero.preferences.UserPreference
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoSignInTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A2: a saved user (token, no password) is signed in by autoLogin; the main screen opens without the form. */
    @Test
    fun savedUserOpensMainScreen() {
        driver.grantLocation()
        val d = driver.backend.store.seedDemo()
        d.newToken()
        driver.saveUser(d, withPassword = false)
        driver.launch()
        driver.runUntilOnTop(MainActivityV2::class.java)
        val calls = driver.backend.calls.toList()
        // The onService path must carry both the valtero id and the token just issued by newToken,
        // which shows that the saved token was the one used.
        assertTrue(calls.toString(), "POST autoLogin" in calls && calls.any { it.startsWith("GET onService/${d.valteroId}/${d.token}/") })
        assertFalse(calls.toString(), "POST login" in calls)
    }

    /** Login result code 200 with status -2: ban dialog, the saved user is cleared, no service-on. */
    @Test
    fun bannedUserIsSignedOut() {
        driver.grantLocation()
        val d = driver.backend.store.seedDemo()
        d.newToken()
        d.status = -2
        driver.saveUser(d, withPassword = false)
        driver.launch()
        driver.runUntilShows(driver.app.getString(R.string.ban_login))
        assertNull(UserPreference(driver.app).load())
        assertFalse(driver.backend.calls.any { it.startsWith("GET onService/") })
    }

    /** Login result codes 201 / 202 of a saved applicant: KYCActivity / DashboardActivity. */
    @Test
    fun applicantOpensKycThenDashboard() {
        driver.grantLocation()
        val d = driver.savedApplicant()
        driver.launch()
        driver.runUntilOnTop(KYCActivity::class.java)
        // Only resultCode changes between the two launches, so the second launch takes the 202
        // route to the dashboard with the same saved applicant.
        d.resultCode = 202
        driver.launch()
        driver.runUntilOnTop(DashboardActivity::class.java)
        assertTrue(driver.backend.calls.contains("POST signup/v2/dashboard"))
    }
}
