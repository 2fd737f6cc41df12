/*
 * Books a training slot at the centre, checks the booked schedule page, and then cancels the
 * booking. The stub backend's call log (driver.backend.calls, entries such as "POST signup/reset")
 * shows which requests were or were not sent. The stored applicant shows their effects. A maps app
 * is registered so the location link resolves, and driver.started records the intents the app
 * fires.
 */
package com.valtero.account

import android.content.Intent
import android.view.View
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.compose.activity.KYCActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineTrainingTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * A15: training at the centre → first date → name, title (no answer to the question: nothing is sent), question → booked schedule with its
     * place and a map link; its contact dialog offers no reset (offline); cancel kept, then cancel → reset → training choice.
     */
    @Test
    fun bookingShowsScheduleAndCancels() {
        driver.grantLocation()
        // Registers an app for ACTION_VIEW on geo URIs, so the map link has a target to start.
        driver.installApp("com.google.android.apps.maps", Intent.ACTION_VIEW, "geo")
        val d = driver.savedApplicant()
        driver.launch()
        driver.runUntilOnTop(KYCActivity::class.java)
        driver.runUntilShows("Motorcycle, Bangkok")
        driver.clickAnywhere("อบรมที่ศูนย์บริการคนขับ")
        driver.runUntilShows("Driver centre Bangkok")
        driver.clickAnywhere("ยืนยัน เลือกรอบ")
        driver.runUntilShows("คำนำหน้าชื่อ")
        driver.clickAnywhere("คำนำหน้าชื่อ")
        driver.runUntilShows("นางสาว")
        driver.clickAnywhere("นาย")
        driver.typeAfter("ชื่อจริง", "Somsak")
        driver.typeAfter("นามสกุล", "Rakdee")
        driver.settle()
        // Without an answer to the question the booking is not sent.
        driver.clickAnywhere(driver.app.getString(R.string.Save))
        driver.settle()
        // Checked right after the refused save and before the answer is picked.
        assertFalse("POST signup/offline/submit_form/info" in driver.backend.calls)
        driver.clickAnywhere("รับทุกวัน เป็นงานประจำ")
        driver.settle()
        driver.clickAnywhere(driver.app.getString(R.string.Save))
        driver.runUntilShows("การจองอบรมของคุณสำเร็จแล้ว")
        assertTrue(allTexts().toString(), allTexts().containsAll(listOf("สถานที่: Driver centre Bangkok", "100 Rama IV Rd, 2nd floor")))
        val a = d.applicant!!
        // The schedule id, the status and the typed first name, read back from offline_info, must
        // all have reached the backend.
        assertEquals(listOf(101, "AWAIT_APPROVE_OFFLINE", "Somsak"), listOf(a.scheduleId, a.evidenceStatus, a.text("offline_info", "firstname")))
        driver.clickAnywhere("Location")
        driver.settle()
        // The map link is a geo URI whose coordinates are written with six decimals, for example
        // 13.73 becomes 13.730000.
        assertTrue(driver.started.toString(), driver.started.any { it.action == Intent.ACTION_VIEW && it.data.toString().startsWith("geo:13.730000,100.535000") })

        driver.clickAnywhere("Contacter l'administrateur")
        driver.runUntilShows(driver.app.getString(R.string.call_admin))
        // An offline booking gets no sign-up reset in this dialog, unlike the online applicant in
        // ResetSignUpTest.
        assertFalse(allTexts().any { driver.app.getString(R.string.signup_reset) in it })
        driver.clickAnywhere(driver.app.getString(R.string.call_line))
        driver.settle()

        // Keeping the booking sends nothing; confirming the cancel resets the sign-up.
        driver.clickAnywhere("Annuler l'inscription")
        // driver.dialog is null until the dialog opens, hence the safe calls inside the wait.
        driver.runUntil { driver.dialog?.findViewById<View>(R.id.btn_dismiss)?.isShown == true }
        driver.dialog!!.findViewById<View>(R.id.btn_dismiss)!!.performClick()
        driver.settle()
        // Dismissing keeps the booking, so no reset request may appear.
        assertFalse("POST signup/reset" in driver.backend.calls)
        driver.clickAnywhere("Annuler l'inscription")
        driver.runUntil { driver.dialog?.findViewById<View>(R.id.btn_confirm)?.isShown == true }
        driver.dialog!!.findViewById<View>(R.id.btn_confirm)!!.performClick()
        driver.runUntilShows("อบรมออนไลน์")
        // After confirming, the reset is sent and the applicant's schedule is cleared; the online
        // option showing again means the training choice is back.
        assertTrue("POST signup/reset" in driver.backend.calls)
        assertEquals(null, d.applicant!!.scheduleId)
    }
}
