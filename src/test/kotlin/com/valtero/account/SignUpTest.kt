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

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A4–A8: landing "sign up" → form → qualifications, terms, PDPA → OTP → password → KYCActivity. */
    @Test
    fun signUpOpensKyc() {
        driver.signUpToKyc(R.id.btn_accept)
        assertTrue(driver.backend.calls.contains("POST signup/phone/verify"))
        val d = driver.backend.store.drivers.getValue("0891234567")
        assertEquals("Motorcycle", d.vehicleType)
        assertEquals(listOf("1"), d.deliveryTypes)
        assertEquals(1, d.pdpaQuestion2)
        assertEquals("654321", d.password)
        assertTrue(driver.backend.calls.contains("POST login"))
    }
}

/**
 * A4–A8 as a new driver walks them (phone 0891234567, Motorcycle, Express): landing "sign up" →
 * form → qualifications, terms, PDPA ([pdpaButton]: btn_accept or btn_deny) → OTP → password →
 * KYCActivity.
 */
fun AppDriver.signUpToKyc(pdpaButton: Int) {
    grantLocation()
    launch()
    runUntilOnTop(SignInMainActivity::class.java)
    click(app.getString(R.string.sign_in_with_google_or_facebook))
    val signUp = runUntilOnTop(SignUpActivity::class.java)
    runUntilShows("Motorcycle")
    // A5: area (one offered first), vehicle, a delivery type from the drop-down, phone.
    clickAnywhere("Motorcycle")
    clickAnywhere("กรุณาเลือกข้อมูล")
    runUntilShows("Express")
    clickAnywhere("Express")
    typeAfter(app.getString(R.string.phone_number), "0891234567")
    settle()
    clickAnywhere(app.getString(R.string.next))
    runUntilShows("คุณสมบัติผู้สมัคร")
    // A6: accept qualifications; the terms page is read to its end and confirmed; PDPA answered.
    clickAnywhere("ยอมรับ")
    val terms = runUntilOnTop(TermsAndConditionsActivity::class.java)
    terms.findViewById<ObservableWebView>(R.id.web_view)!!.onScrollChangedCallback!!.onBottom()
    terms.findViewById<android.view.View>(R.id.btn_confirm)!!.performClick()
    deliverResult(terms, signUp)
    val pdpa = runUntilOnTop(PdpaActivity::class.java)
    pdpa.findViewById<android.view.View>(pdpaButton)!!.performClick()
    deliverResult(pdpa, signUp)
    // A7: the OTP is sent on entry; the 6th digit verifies it.
    runUntil { backend.store.lastOtp != null }
    runUntilShows("Ref Code")
    typeAfter("กรอกรหัส OTP ที่ได้รับ", backend.store.lastOtp!!)
    runUntilShows("ยืนยันรหัสผ่าน")
    // A8: password twice, confirm, "register success" → OK → login → KYC.
    typeAfter("ตั้งรหัสผ่าน", "654321")
    typeAfter("ยืนยันรหัสผ่าน", "654321")
    settle()
    clickAnywhere("ยืนยัน")
    runUntilShows("สมัครสำเร็จ")
    clickAnywhere("ตกลง")
    runUntilOnTop(KYCActivity::class.java)
}
