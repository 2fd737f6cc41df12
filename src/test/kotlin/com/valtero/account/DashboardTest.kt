package com.valtero.account

import com.valtero.AppDriver
import com.valtero.R
import com.valtero.compose.activity.SignInMainActivity
import com.valtero.compose.activity.DashboardActivity
import com.valtero.preferences.UserPreference
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    private fun openDashboard() {
        driver.grantLocation()
        val d = driver.savedApplicant()
        d.resultCode = 202
        driver.backend.store.reject(d.username, "Photo is blurred")
        driver.launch()
        driver.runUntilOnTop(DashboardActivity::class.java)
    }

    /** A17 + A19: a rejected applicant's dashboard shows the server's remark; log out clears the user. */
    @Test
    fun rejectedShowsRemarkAndLogsOut() {
        openDashboard()
        driver.runUntilShows("Photo is blurred")
        driver.clickAnywhere(driver.app.getString(R.string.logout))
        // WelcomeActivity finds no saved user and shows the landing screen.
        driver.runUntilOnTop(SignInMainActivity::class.java)
        assertNull(UserPreference(driver.app).load())
    }
}
