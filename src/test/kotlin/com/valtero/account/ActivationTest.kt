package com.valtero.account

import android.view.View
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.DriverAgreementActivity
import com.valtero.activity.MainActivityV2
import com.valtero.compose.activity.DashboardActivity
import com.valtero.preferences.UserPreference
import com.valtero.view.ObservableWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivationTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A18: an approved applicant's dashboard (once the device has a position) opens the agreement (no valtero id: no contract call); accepting it activates, signs in and opens the main screen. */
    @Test
    fun approvedApplicantReachesMainScreen() {
        driver.grantLocation()
        val d = driver.savedApplicant()
        d.resultCode = 202
        driver.backend.store.approve(d.username)
        driver.launch()
        // With no position fix the dashboard says so and opens nothing; with one, "next" opens the agreement.
        val dashboard = driver.runUntilOnTop(DashboardActivity::class.java)
        driver.runUntilShows(driver.app.getString(R.string.error_get_location))
        assertFalse(driver.started.any { it.component?.className == DriverAgreementActivity::class.java.name })
        driver.click(driver.app.getString(R.string.OK))
        driver.standAt(13.7300, 100.5350)
        driver.clickAnywhere(driver.app.getString(R.string.next))
        val agreement = driver.runUntilOnTop(DriverAgreementActivity::class.java)
        agreement.findViewById<ObservableWebView>(R.id.web_view)!!.onScrollChangedCallback!!.onBottom()
        agreement.findViewById<View>(R.id.btn_confirm)!!.performClick()
        driver.deliverResult(agreement, dashboard)
        driver.runUntilOnTop(MainActivityV2::class.java)
        val calls = driver.backend.calls.toList()
        assertTrue(calls.toString(), calls.containsAll(listOf("POST signup/activate", "POST login")))
        assertTrue(calls.toString(), calls.any { it.startsWith("GET onService/${d.valteroId}/") })
        assertFalse(calls.toString(), "POST contract" in calls)
        val user = UserPreference(driver.app).load()!!
        assertEquals(listOf(d.valteroId, 1), listOf(user.valteroId, user.status))
    }
}
