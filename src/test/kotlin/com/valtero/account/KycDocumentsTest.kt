/*
 * Drives the KYC document pages under Robolectric and checks what reaches the stubbed backend's
 * store rather than what the screen shows. Each test seeds an applicant with applicantWithInfo,
 * sometimes marking the first Store.DOCUMENTS entries as already sent so that KYC resumes further
 * in. It then launches the app and works each page with the KycPages helpers for the camera,
 * drop-downs, date spinners and signature. The private send helper ties a tap on the bottom button
 * to that page's form POST and then waits out the page change, so pages are driven strictly one
 * after another.
 */
package com.valtero.account

import com.valtero.AppDriver
import com.valtero.R
import com.valtero.compose.activity.DashboardActivity
import com.valtero.compose.activity.KYCActivity
import com.valtero.stub.Store
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KycDocumentsTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own AppDriver
     * and starts from an empty backend stub.
     */
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** Taps the page's bottom button and runs until its form reached the backend and the next page shows. */
    private fun send(form: String) {
        // Counting the calls before the tap makes the wait below look only at later calls, so an
        // earlier POST with the same form name cannot end it early.
        val n = driver.backend.calls.size
        driver.clickAnywhere(driver.app.getString(R.string.next))
        // The form name is the last path segment of the submit call, for example selfie_id_card
        // gives "POST signup/v2/submit_form/selfie_id_card".
        driver.runUntil { driver.backend.calls.drop(n).contains("POST signup/v2/submit_form/$form") }
        // The next page cross-fades in. Waiting for a single bottom button keeps the following
        // helpers from finding fields on the old page.
        driver.settlePage()
    }

    /**
     * A12a–j: an applicant whose personal info is sent resumes at the first document; each page
     * (photos from the camera, lists from the backend, a drawn signature last) goes to the backend
     * and steps to the next; after the emergency contact KYCActivity finishes.
     */
    @Test
    fun documentPagesStepToTheEnd() {
        driver.grantLocation()
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CAMERA)
        // With sent = 0 the backend holds the personal info but no document, so KYC resumes at the
        // first document page, the one whose title is awaited next.
        val d = driver.applicantWithInfo()
        driver.launch()
        val kyc = driver.runUntilOnTop(KYCActivity::class.java)
        driver.runUntilShows("รูปถ่ายคู่บัตรประชาชน")
        driver.settlePage()
        // The photo comes back from CameraActivity before send, because each page's form carries
        // its picture.
        driver.takePhoto()
        send("selfie_id_card")
        driver.takePhoto()
        driver.typeAfter("บ้านเลขที่ ซอย ถนน", "99/1 Soi 5")
        driver.typeAfter("แขวง/ตำบล", "Silom")
        driver.typeAfter("เขต/อำเภอ", "Bang Rak")
        // choose keeps retrying until the backend-fed list offers the province. The value stored
        // as "province" is checked below.
        driver.choose("จังหวัด", "Nonthaburi")
        driver.typeAfter("รหัสไปรษณีย์", "10500")
        driver.settle()
        send("id_card")
        driver.takePhoto()
        send("person")
        driver.takePhoto()
        // The page is sent after this tick without any date being picked, and the driver_license
        // expiryDate is then expected to be null.
        driver.tick("ใบขับขี่ตลอดชีพ")
        driver.settle()
        send("driver_license")
        driver.takePhoto()
        send("vehicle_plate")
        // This page is sent with no photo and no input. The stored is_owner flag is asserted true
        // further down.
        send("id_card_vehicle_owner")
        driver.takePhoto()
        // fillMotorcycle fills the brand, model, plate, plate province and colour, and picks the
        // registration date asserted below.
        driver.fillMotorcycle("วันจดทะเบียน (ระบุปี พ.ศ.)")
        send("vehicle_registration_book")
        driver.takePhoto()
        driver.choose("บัญชีธนาคาร", "Kasikornbank")
        driver.fill("เลขบัญชี (รับเฉพาะที่มี 10 หลักเท่านั้น)", "1234567890")
        driver.settle()
        send("bank")
        // No photo is taken on this page. The criminal_record form goes with the tapped option and
        // the two names filled next.
        driver.clickAnywhere("ยังไม่มีผลตรวจประวัติ")
        driver.settle()
        driver.fill("ชื่อ-สกุลบิดา(มีคำนำหน้า)", "นายสมศักดิ์ ใจดี")
        driver.fill("ชื่อ-สกุลมารดา(มีคำนำหน้า)", "นางสมศรี ใจดี")
        driver.settle()
        send("criminal_record")
        driver.fill("ชื่อ - นามสกุล(ผู้ติดต่อฉุกเฉิน)", "Somsri Jaidee")
        driver.fill("เบอร์โทรศัพท์(ผู้ติดต่อฉุกเฉิน)", "0899999999")
        driver.fill("ความสัมพันธ์", "Sister")
        // The last page is the emergency contact page. It ends with a drawn signature and the
        // completed button, not next, so send is not used and the test waits for KYCActivity to
        // finish instead.
        driver.sign()
        driver.clickAnywhere(driver.app.getString(R.string.completed))
        driver.runUntil { kyc.isFinishing }

        // The applicant record is where the stub keeps each submitted form as JSON, keyed by form
        // name.
        val a = d.applicant!!
        fun sent(form: String, key: String) = a.text(form, key)
        // Mapping every entry to 2 builds an expected list of the same length, so every entry of
        // Store.DOCUMENTS must have reached state 2.
        assertEquals(Store.DOCUMENTS.map { 2 }, Store.DOCUMENTS.map { a.docs[it] })
        assertEquals("Nonthaburi", sent("id_card", "province"))
        assertEquals(null, sent("driver_license", "expiryDate"))
        assertEquals(true, a.forms.getValue("id_card_vehicle_owner").get("is_owner").asBoolean)
        assertEquals("Click 125i", sent("vehicle_registration_book", "model"))
        assertEquals("2020-05-10", sent("vehicle_registration_book", "vehicleRegistrationDate"))
        assertEquals("Kasikornbank", sent("bank", "bankName"))
        assertEquals("นางสมศรี ใจดี", sent("criminal_record", "criminalMotherName"))
        // The plate typed on the registration book page is expected in the ref_person form, not in
        // vehicle_registration_book.
        assertEquals("1กข 1234", sent("ref_person", "vehiclePlateNo"))
        // Photos and the signature go as Base64 JPEG.
        for ((form, key) in listOf("selfie_id_card" to "selfieIdCardImage", "ref_person" to "driverSignatureImage")) {
            // The MIME decoder tolerates line breaks in the Base64 text. Masking with 0xFF turns
            // the signed bytes -1 and -40 into 0xFF 0xD8, the JPEG start-of-image marker.
            val jpeg = java.util.Base64.getMimeDecoder().decode(sent(form, key))
            assertEquals(listOf(0xFF, 0xD8), jpeg.take(2).map { it.toInt() and 0xFF })
        }
        assertEquals(202, d.resultCode)
    }

    /** A12d rule: a licence that expires years ahead is sent with the picked date. */
    @Test
    fun licenceExpiryIsThePickedDate() {
        driver.grantLocation()
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CAMERA)
        // sent = 3 marks the first three documents as sent, so KYC opens at the driver's licence
        // page whose date label is awaited below.
        val d = driver.applicantWithInfo(sent = 3)
        driver.launch()
        driver.runUntilOnTop(KYCActivity::class.java)
        driver.runUntilShows("วันหมดอายุใบขับขี่ (ระบุปี พ.ศ.)")
        driver.settlePage()
        driver.takePhoto()
        // Five years ahead is a date the picker accepts. LocalDate.toString gives ISO yyyy-MM-dd,
        // the form the backend is expected to store.
        val expiry = java.time.LocalDate.now().plusYears(5)
        driver.pickDate("วันหมดอายุใบขับขี่ (ระบุปี พ.ศ.)", expiry)
        send("driver_license")
        assertEquals(expiry.toString(), d.applicant!!.text("driver_license", "expiryDate"))
    }

    /** A12 from the dashboard: a document's card opens that one page (PAGE_NAME); once it is sent, KYCActivity finishes. */
    @Test
    fun dashboardCardSendsOnePage() {
        driver.grantLocation()
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CAMERA)
        val d = driver.applicantWithInfo()
        val a = d.applicant!!
        // Every document is marked sent and the status is awaiting approval. Together with
        // resultCode 202, this makes the launch land on DashboardActivity instead of KYC.
        Store.DOCUMENTS.forEach { a.docs[it] = 2 }
        a.evidenceStatus = "AWAIT_APPROVE"
        d.resultCode = 202
        // The store records a rejection of BOOK_BANK with a reason, so the dashboard shows that
        // reason on a card with a resend action.
        driver.backend.store.reject(d.username, "Account name does not match", "BOOK_BANK")
        driver.launch()
        driver.runUntilOnTop(DashboardActivity::class.java)
        driver.runUntilShows("Account name does not match")
        driver.clickAnywhere("ส่งใหม่")
        val kyc = driver.runUntilOnTop(KYCActivity::class.java)
        // The card passes the rejected document's name as PAGE_NAME, so KYC shows that page only.
        assertEquals("BOOK_BANK", kyc.intent.getStringExtra("PAGE_NAME"))
        driver.runUntilShows(driver.app.getString(R.string.title_book_bank))
        driver.settlePage()
        driver.takePhoto()
        driver.choose("บัญชีธนาคาร", "Krungthai Bank")
        driver.fill("เลขบัญชี (รับเฉพาะที่มี 10 หลักเท่านั้น)", "9876543210")
        driver.settle()
        // Next is tapped directly instead of using send: here the end of the run is KYCActivity
        // finishing, not a following page.
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.runUntil { kyc.isFinishing }
        driver.runUntilOnTop(DashboardActivity::class.java)
        assertEquals("9876543210", a.text("bank", "bankAccountNumber"))
        assertEquals(2, a.docs["BOOK_BANK"])
        // Resending a document from the dashboard moves the status from AWAIT_APPROVE to
        // AWAIT_APPROVE_AFTER.
        assertEquals("AWAIT_APPROVE_AFTER", a.evidenceStatus)
    }

    /** A12e for a car: four side photos instead of the plate, sent as one vehicle form. */
    @Test
    fun carSendsFourSides() {
        driver.grantLocation()
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CAMERA)
        val d = driver.applicantWithInfo(sent = 4)
        // Switching the vehicle type to Sedan makes the fifth page the four-sides car page instead
        // of the motorcycle plate page.
        d.vehicleType = "Sedan"
        driver.launch()
        driver.runUntilOnTop(KYCActivity::class.java)
        driver.runUntilShows("รูปถ่ายรถยนต์ทั้ง 4 ด้าน")
        driver.settlePage()
        // takePhoto(nth) taps the nth photo button in semantics tree order. Each camera result
        // names its slot in DOCUMENT_ID, so ids records which side each button fills.
        val ids = (0..3).map { driver.takePhoto(nth = it).getStringExtra("DOCUMENT_ID") }
        send("vehicle")
        assertEquals(listOf("vehicle_left", "vehicle_right", "vehicle_front", "vehicle_back"), ids)
        val form = d.applicant!!.forms.getValue("vehicle")
        assertTrue(listOf("vehicleFront", "vehicleBack", "vehicleLeft", "vehicleRight").all { form.get(it).asString.isNotEmpty() })
        // Sending the car's vehicle form also marks VEHICLE_PLATE as sent.
        assertEquals(2, d.applicant!!.docs["VEHICLE_PLATE"])
    }
}
