package com.valtero.account

import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.PdpaActivity
import com.valtero.activity.TermsAndConditionsActivity
import com.valtero.compose.activity.KYCActivity
import com.valtero.compose.activity.SignInMainActivity
import com.valtero.compose.activity.SignUpActivity
import com.valtero.view.ObservableWebView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A4–A8: landing "sign up" → form → qualifications, terms, PDPA → OTP → password → KYCActivity. */
    @Test
    fun signUpOpensKyc() {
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
        // A5: area (one offered first), vehicle, a delivery type from the drop-down, phone.
        driver.clickAnywhere("Motorcycle")
        driver.clickAnywhere("กรุณาเลือกข้อมูล")
        driver.runUntilShows("Express")
        driver.clickAnywhere("Express")
        driver.typeAfter(driver.app.getString(R.string.phone_number), "0891234567")
        driver.settle()
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.runUntilShows("คุณสมบัติผู้สมัคร")
        assertTrue(driver.backend.calls.contains("POST signup/phone/verify"))
        // A6: accept qualifications; the terms page is read to its end and confirmed; PDPA accepted.
        driver.clickAnywhere("ยอมรับ")
        val terms = driver.runUntilOnTop(TermsAndConditionsActivity::class.java)
        terms.findViewById<ObservableWebView>(R.id.web_view)!!.onScrollChangedCallback!!.onBottom()
        terms.findViewById<android.view.View>(R.id.btn_confirm)!!.performClick()
        driver.deliverResult(terms, signUp)
        val pdpa = driver.runUntilOnTop(PdpaActivity::class.java)
        pdpa.findViewById<android.view.View>(R.id.btn_accept)!!.performClick()
        driver.deliverResult(pdpa, signUp)
        // A7: the OTP is sent on entry; the 6th digit verifies it.
        driver.runUntil { driver.backend.store.lastOtp != null }
        driver.runUntilShows("Ref Code")
        driver.typeAfter("กรอกรหัส OTP ที่ได้รับ", driver.backend.store.lastOtp!!)
        driver.runUntilShows("ยืนยันรหัสผ่าน")
        // A8: password twice, confirm, "register success" → OK → login → KYC.
        driver.typeAfter("ตั้งรหัสผ่าน", "654321")
        driver.typeAfter("ยืนยันรหัสผ่าน", "654321")
        driver.settle()
        driver.clickAnywhere("ยืนยัน")
        driver.runUntilShows("สมัครสำเร็จ")
        driver.clickAnywhere("ตกลง")
        driver.runUntilOnTop(KYCActivity::class.java)
        val d = driver.backend.store.drivers.getValue("0891234567")
        assertEquals("Motorcycle", d.vehicleType)
        assertEquals(listOf("1"), d.deliveryTypes)
        assertEquals(1, d.pdpaQuestion2)
        assertEquals("654321", d.password)
        assertTrue(driver.backend.calls.contains("POST login"))
    }
}
