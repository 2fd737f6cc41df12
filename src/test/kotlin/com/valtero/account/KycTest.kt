/*
 * One test: a saved applicant launches into KYCActivity, which asks the backend for the evidence
 * info and for the schedule of the stored vehicle and area and shows both as "Motorcycle,
 * Bangkok". The online option then leads on to the personal info form, which shows the applicant's
 * phone number.
 */
package com.valtero.account

import com.valtero.AppDriver
import com.valtero.compose.activity.KYCActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KycTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A10: KYC entry shows the applicant's vehicle and area from the evidence; "online" opens personal info. */
    @Test
    fun onlineTrainingOpensPersonalInfo() {
        driver.grantLocation()
        driver.savedApplicant()
        driver.launch()
        driver.runUntilOnTop(KYCActivity::class.java)
        driver.runUntilShows("Motorcycle, Bangkok")
        // The schedule path holds the vehicle type and the area id, here Motorcycle and 1.
        assertTrue(driver.backend.calls.containsAll(listOf("GET signup/evidence-info/0861234567", "GET signup/offline/schedule/Motorcycle/1")))
        driver.clickAnywhere("อบรมออนไลน์")
        driver.clickAnywhere("ถัดไป")
        driver.runUntilShows("หมายเลขบัตรประชาชน")
        // The stored number 0861234567 is shown grouped 3-3-4 as 086-123-4567.
        assertTrue(allTexts().contains("086-123-4567"))
    }
}
