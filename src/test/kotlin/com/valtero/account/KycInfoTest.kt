package com.valtero.account

import com.valtero.AppDriver
import com.valtero.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class KycInfoTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    private fun posts() = driver.backend.calls.count { it == "POST signup/v2/submit_form/info" }

    /**
     * A11: the personal info form reaches the backend, the birth date from its picker (the youngest
     * it offers: 18 years ago today, which the form accepts); the document list shows.
     */
    @Test
    fun personalInfoOpensDocumentList() {
        driver.openPersonalInfo()
        val born = java.time.LocalDate.now().minusYears(18)
        driver.fillPersonalInfo("1101700123456", born)
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.runUntilShows(driver.app.getString(R.string.title_prepared_document))
        val info = driver.backend.store.drivers.getValue("0861234567").applicant!!.forms.getValue("info")
        assertEquals(born.toString(), info.get("birth_date").asString)
        assertEquals("1101700123456", info.get("citizen_id").asString)
        assertEquals("Mr.", info.get("title_name_en").asString)
        assertEquals("Somchai", info.get("firstname_en").asString)
        assertEquals("รับจันทร์-ศุกร์", info.get("question").asString)
    }

    /**
     * The ID number's check digit ((11 - weighted sum % 11) % 10, so remainders 0 and 10 give 1 and
     * remainder 1 gives 0): a short, wrong or non-numeric number stays on the form unsent; a number
     * the backend already holds comes back as code 100, shown on the ID field, not as a dialog.
     */
    @Test
    fun idNumberRules() {
        driver.openPersonalInfo()
        driver.fillPersonalInfo("110170012345")
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.runUntilShows("กรุณากรอกเลขบัตรประชาชนให้ครบ 13 หลัก")
        driver.fill("หมายเลขบัตรประชาชน", "1101700123457")
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.runUntilShows("รหัสบัตรประชาชนไม่ถูกต้อง")
        driver.settle()
        assertEquals(0, posts())
        // A non-digit among the 13 is a wrong number too.
        driver.fill("หมายเลขบัตรประชาชน", "11017001234-7")
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.settle()
        driver.runUntilShows("รหัสบัตรประชาชนไม่ถูกต้อง")
        assertEquals(0, posts())
        // Registered already: remainder 0 (check digit 1), then remainder 1 (check digit 0).
        for ((i, id) in listOf("1101700123481", "1101700123430").withIndex()) {
            driver.backend.store.addDriver("08900000$i$i", "123456").citizenId = id
            driver.fill("หมายเลขบัตรประชาชน", id)
            driver.clickAnywhere(driver.app.getString(R.string.next))
            driver.runUntil { posts() == i + 1 }
            driver.runUntilShows("This ID card number is already registered")
            assertFalse(allTexts().contains(driver.app.getString(R.string.OK)))
        }
        // Remainder 10 (check digit 1), not yet registered: sent, the document list shows.
        driver.fill("หมายเลขบัตรประชาชน", "1101700123421")
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.runUntilShows(driver.app.getString(R.string.title_prepared_document))
        assertTrue(driver.backend.store.drivers.getValue("0861234567").applicant!!.forms.containsKey("info"))
    }
}
