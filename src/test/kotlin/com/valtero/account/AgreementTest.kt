package com.valtero.account

import android.view.View
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.DriverAgreementActivity
import com.valtero.activity.MainActivityV2
import com.valtero.preferences.UserPreference
import com.valtero.view.ObservableWebView
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgreementTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A signed-in driver (saved user, location granted) whom the server asks to sign the agreement. */
    private fun savedDriverOwingAgreement() = driver.run {
        grantLocation()
        backend.store.seedDemo().also { d ->
            d.showDriverContract = true
            d.newToken()
            saveUser(d, withPassword = false)
        }
    }

    /** A22: a driver asked to sign the agreement reads it to the end, confirms (POST contract) and reaches the main screen. */
    @Test
    fun acceptedAgreementOpensMainScreen() {
        val d = savedDriverOwingAgreement()
        driver.launch()
        val agreement = driver.runUntilOnTop(DriverAgreementActivity::class.java)
        val confirm = agreement.findViewById<View>(R.id.btn_confirm)!!
        assertFalse("confirm before the end of the page", confirm.isEnabled)
        agreement.findViewById<ObservableWebView>(R.id.web_view)!!.onScrollChangedCallback!!.onBottom()
        assertTrue(confirm.isEnabled)
        confirm.performClick()
        driver.runUntilOnTop(MainActivityV2::class.java)
        assertTrue(driver.backend.calls.contains("POST contract"))
        assertFalse(d.showDriverContract)
        assertFalse(UserPreference(driver.app).load()!!.showDriverContract)
    }

    /** A22 rule: when the server does not take the acceptance (no such driver), an error shows and the main screen does not open. */
    @Test
    fun refusedAcceptanceStays() {
        val agreement = driver.start(DriverAgreementActivity.buildIntent(driver.app, "V999999", "Somchai", "Jaidee"))
        agreement.findViewById<ObservableWebView>(R.id.web_view)!!.onScrollChangedCallback!!.onBottom()
        agreement.findViewById<View>(R.id.btn_confirm)!!.performClick()
        driver.runUntilShows(driver.app.getString(R.string.error_server))
        assertTrue(driver.backend.calls.contains("POST contract"))
        assertFalse(agreement.isFinishing)
        assertFalse(driver.started.any { it.component?.className == MainActivityV2::class.java.name })
    }

    /** A22 + A24 rule: a link that signed the driver in is kept across the agreement: after accepting, the linked screen opens. */
    @Test
    fun linkSurvivesAgreement() {
        val d = savedDriverOwingAgreement()
        val link = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://app.valtero.example/driver-about")).setPackage(driver.app.packageName)
        val resolved = driver.app.packageManager.resolveActivity(link, 0)!!.activityInfo
        driver.start(link.setClassName(resolved.packageName, resolved.name))
        val agreement = driver.runUntilOnTop(DriverAgreementActivity::class.java)
        agreement.findViewById<ObservableWebView>(R.id.web_view)!!.onScrollChangedCallback!!.onBottom()
        agreement.findViewById<View>(R.id.btn_confirm)!!.performClick()
        driver.runUntilOnTop(com.valtero.compose.activity.AboutUsActivity::class.java)
    }
}
