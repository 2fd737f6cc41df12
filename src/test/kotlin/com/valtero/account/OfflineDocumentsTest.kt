/*
 * Drives an applicant who booked offline training from the booking page through the KYC pages to
 * the dashboard, against the stub backend held by AppDriver. Between steps the test edits the
 * backend's stored applicant directly. A push notification then prompts the app to pick up those
 * changes. Each check reads either what the windows show, via allTexts, or what the backend
 * stored. The driver is closed after each test by the @After method.
 */
package com.valtero.account

import com.google.gson.JsonObject
import com.onesignal.OneSignal
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.compose.activity.DashboardActivity
import com.valtero.compose.activity.KYCActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineDocumentsTest {
    /**
     * JUnit makes a new instance for each test method, so each test gets its own AppDriver and
     * backend.
     */
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * A15: a booked applicant (offline, awaiting the training day) sees the booking; the centre keys
     * the details and a driver_signup push moves KYC to them (read-only) → licence, vehicle, bank,
     * criminal record (POST …/offline/submit_form/other) → emergency contact and signature (A12j) →
     * the dashboard opens.
     */
    @Test
    fun centreDetailsThenOtherInfoOpenDashboard() {
        driver.grantLocation()
        // savedApplicant adds the driver to the stub store and saves it as the signed-in user, so
        // launch starts logged in; d is the backend record the test edits and checks.
        val d = driver.savedApplicant()
        // Puts the applicant in the booked-offline state before launch, with the booked name in
        // offline_info.
        d.applicant!!.apply {
            registrationOnline = false
            scheduleId = 101
            evidenceStatus = "AWAIT_APPROVE_OFFLINE"
            forms["offline_info"] = JsonObject().apply { addProperty("title_name", "นาย"); addProperty("firstname", "Somchai"); addProperty("lastname", "Jaidee") }
        }
        driver.launch()
        driver.runUntilOnTop(KYCActivity::class.java)
        driver.runUntilShows("การจองอบรมของคุณสำเร็จแล้ว")
        // At the centre, the staff key the details from the ID card.
        d.applicant!!.apply {
            forms["info"] = JsonObject().apply { addProperty("title_name", "นาย"); addProperty("firstname", "สมชาย"); addProperty("lastname", "ใจดี") }
            // PREPARE together with the info form is what the push below must make the app show.
            evidenceStatus = "PREPARE"
        }
        // The "driver_signup" data is what the KYC flow reacts to; the wait that follows looks for
        // the name typed at the centre, not the booked one, so it only passes once the app has
        // reloaded.
        OneSignal.deliver("Sign-up", "Your details are ready", org.json.JSONObject().put("data", "driver_signup"))
        driver.runUntilShows("สมชาย")
        // allTexts is passed as the message so a failure prints every shown text.
        assertTrue(allTexts().toString(), allTexts().contains("ข้อมูลส่วนตัวของคุณ"))
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.runUntilShows("ข้อมูลอื่นๆ")
        driver.settlePage()
        driver.tick("ใบขับขี่ตลอดชีพ")
        driver.fillMotorcycle("วันจดทะเบียน")
        driver.choose("บัญชีธนาคาร", "Kasikornbank")
        // Gives the page time to recompose after the drop-down choice before typeAfter searches
        // the semantics tree again.
        driver.settle()
        driver.typeAfter("เลขบัญชี (รับเฉพาะที่มี 10 หลักเท่านั้น)", "1234567890")
        driver.clickAnywhere("ยังไม่มีผลตรวจประวัติ")
        driver.settle()
        driver.typeAfter("ชื่อ-สกุลบิดา(มีคำนำหน้า)", "นายสมศักดิ์ ใจดี")
        driver.typeAfter("ชื่อ-สกุลมารดา(มีคำนำหน้า)", "นางสมศรี ใจดี")
        driver.settle()
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.runUntilShows("ความสัมพันธ์")
        // getValue throws if the page never sent the offline_other form, so this also proves the
        // submit happened.
        val other = d.applicant!!.forms.getValue("offline_other")
        // No brand is typed here, so "Honda" must come from what fillMotorcycle enters.
        assertEquals(listOf("Honda", "Kasikornbank", "1234567890"), listOf("vehicleBrand", "bankName", "bankAccountNumber").map { other.get(it).asString })
        driver.settlePage()
        driver.fill("ชื่อ - นามสกุล(ผู้ติดต่อฉุกเฉิน)", "Somsri Jaidee")
        driver.fill("เบอร์โทรศัพท์(ผู้ติดต่อฉุกเฉิน)", "0899999999")
        driver.fill("ความสัมพันธ์", "Sister")
        driver.sign()
        driver.clickAnywhere("เสร็จสิ้น")
        driver.runUntilOnTop(DashboardActivity::class.java)
        // Finishing the signature moves the status from PREPARE to AWAIT_APPROVE.
        assertEquals("AWAIT_APPROVE", d.applicant!!.evidenceStatus)
    }
}
