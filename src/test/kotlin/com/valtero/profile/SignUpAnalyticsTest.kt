package com.valtero.profile

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.account.clickAnywhere
import com.valtero.account.runUntilShows
import com.valtero.account.settle
import com.valtero.account.typeAfter
import com.valtero.activity.PdpaActivity
import com.valtero.activity.TermsAndConditionsActivity
import com.valtero.compose.activity.KYCActivity
import com.valtero.compose.activity.SignInMainActivity
import com.valtero.compose.activity.SignUpActivity
import com.valtero.view.ObservableWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignUpAnalyticsTest {
    private val driver = AppDriver()

    // The analytics stand-ins keep what is logged for the whole run: start each test empty.
    @Before
    fun clear() {
        Firebase.analytics.events.clear()
        Firebase.analytics.consent.clear()
        AppEventsLogger.EVENTS.clear()
    }

    @After
    fun close() = driver.close()

    private fun params(b: Bundle?): Map<String, Any?> = b?.keySet()?.associateWith { b.get(it) }.orEmpty()

    /** The events logged (name and parameters), checked to be the same in Firebase and Facebook. */
    private fun events(): List<Pair<String, Map<String, Any?>>> {
        val firebase = Firebase.analytics.events.map { it.first to params(it.second) }
        assertEquals(firebase, AppEventsLogger.EVENTS.map { it.first to params(it.second) })
        return firebase
    }

    /**
     * E26 in sign-up: the driver denies PDPA question 2; the sign-up events go to both services
     * alike and those that carry the answer say it was denied.
     */
    @Test
    fun signUpEventsCarryPdpaAnswer() {
        shadowOf(driver.app).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.POST_NOTIFICATIONS,
        )
        driver.launch()
        driver.runUntilOnTop(SignInMainActivity::class.java)
        driver.click(driver.app.getString(R.string.sign_in_with_google_or_facebook))
        val signUp = driver.runUntilOnTop(SignUpActivity::class.java)
        driver.runUntilShows("Motorcycle")
        driver.clickAnywhere("Motorcycle")
        driver.clickAnywhere("กรุณาเลือกข้อมูล")
        driver.runUntilShows("Express")
        driver.clickAnywhere("Express")
        driver.typeAfter(driver.app.getString(R.string.phone_number), "0891234567")
        driver.settle()
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.runUntilShows("คุณสมบัติผู้สมัคร")
        driver.clickAnywhere("ยอมรับ")
        val terms = driver.runUntilOnTop(TermsAndConditionsActivity::class.java)
        terms.findViewById<ObservableWebView>(R.id.web_view)!!.onScrollChangedCallback!!.onBottom()
        terms.findViewById<android.view.View>(R.id.btn_confirm)!!.performClick()
        driver.deliverResult(terms, signUp)
        val pdpa = driver.runUntilOnTop(PdpaActivity::class.java)
        pdpa.findViewById<android.view.View>(R.id.btn_deny)!!.performClick()
        driver.deliverResult(pdpa, signUp)
        driver.runUntil { driver.backend.store.lastOtp != null }
        driver.runUntilShows("Ref Code")
        driver.typeAfter("กรอกรหัส OTP ที่ได้รับ", driver.backend.store.lastOtp!!)
        driver.runUntilShows("ยืนยันรหัสผ่าน")
        driver.typeAfter("ตั้งรหัสผ่าน", "654321")
        driver.typeAfter("ยืนยันรหัสผ่าน", "654321")
        driver.settle()
        driver.clickAnywhere("ยืนยัน")
        driver.runUntilShows("สมัครสำเร็จ")
        driver.clickAnywhere("ตกลง")
        driver.runUntilOnTop(KYCActivity::class.java)
        assertEquals(0, driver.backend.store.drivers.getValue("0891234567").pdpaQuestion2)

        val events = events()
        val byName = events.toMap()
        val area = byName.getValue("register_submit")["area"]
        assertEquals(mapOf("vehicle_type" to "Motorcycle", "area" to area), byName["register_submit"])
        assertEquals(mapOf("vehicle_type" to "Motorcycle", "area" to area, "pdpaQuestion2" to "0"), byName["register_pdpa_confirm"])
        assertEquals(mapOf("vehicle_type" to "Motorcycle", "area" to area, "pdpaQuestion2" to "false"), byName["register_complete"])
        val steps = listOf("register_submit", "term_submit", "register_pdpa_confirm", "otp_submit", "register_complete")
        assertEquals(steps, events.map { it.first }.filter { it in steps })
    }
}
