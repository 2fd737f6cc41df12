/*
 * Checks the two activities that produce photos for KYC pages: CameraActivity, which saves a JPEG
 * under a per-document folder in filesDir and returns its path, and PhotoManagementActivity, which
 * keeps several shots for one page. Both tests resume an applicant at a photo page through
 * applicantWithInfo and drive the camera with AppDriver.shoot. deliverResult hands each activity's
 * result back to its opener, and the assertions then inspect the files on disk, the result codes
 * and the intent extras.
 */
package com.valtero.account

import com.valtero.AppDriver
import com.valtero.R
import com.valtero.compose.activity.KYCActivity
import com.valtero.compose.activity.PhotoManagementActivity
import com.valtero.compose.camera.CameraActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class KycPhotosTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * A regular file counts as JPEG when its first two bytes, read as unsigned values, are 0xFF
     * 0xD8.
     */
    private fun isJpeg(f: File) = f.isFile && f.readBytes().take(2).map { it.toInt() and 0xFF } == listOf(0xFF, 0xD8)

    /** A14: the selfie page opens the camera; "re-take" throws the shot away; "use" returns DOCUMENT_ID and the PATH of a saved JPEG. */
    @Test
    fun cameraReturnsSavedJpeg() {
        driver.grantLocation()
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CAMERA)
        driver.applicantWithInfo()
        driver.launch()
        val kyc = driver.runUntilOnTop(KYCActivity::class.java)
        driver.runUntilShows("รูปถ่ายคู่บัตรประชาชน")
        driver.settlePage()
        driver.clickAnywhere("photo icon button")
        val camera = driver.runUntilOnTop(CameraActivity::class.java)
        driver.clickAnywhere("Icon take photo")
        driver.runUntilShows("Re-Take")
        val dir = File(driver.app.filesDir, "id_card_selfie")
        // The shutter alone writes a file into the folder named after the document id. single()
        // fails unless there is exactly one.
        val first = dir.listFiles()!!.single()
        driver.clickAnywhere("Re-Take")
        driver.runUntilShows("Icon take photo")
        // Re-Take deletes the shot already written, not only the preview.
        assertFalse(first.exists())
        val result = driver.shoot(kyc)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(camera).resultCode)
        assertEquals("id_card_selfie", result.getStringExtra("DOCUMENT_ID"))
        val photo = File(result.getStringExtra("PATH")!!)
        // Canonical paths are compared so that two spellings of the same directory still match.
        assertEquals(dir.canonicalPath, photo.parentFile!!.canonicalPath)
        // The name carries an eight-digit and a six-digit stamp, so shots taken within the same
        // second get the same name, which the next test works around.
        assertTrue(photo.name.matches(Regex("IMG_\\d{8}_\\d{6}\\.jpg")))
        assertTrue(isJpeg(photo))
        driver.settlePage()
        assertTrue(allTexts().contains("photo preview"))
    }

    /**
     * A13: on the criminal record page the first photo opens photo management; there a second photo
     * is added, one is deleted in the pager, and "done" returns RESULT_OK with DIR; the page sends
     * the photo that is left.
     */
    @Test
    fun photoManagementKeepsPages() {
        driver.grantLocation()
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CAMERA)
        // sent = 8 resumes the applicant at the criminal record page.
        val d = driver.applicantWithInfo(sent = 8)
        driver.launch()
        val kyc = driver.runUntilOnTop(KYCActivity::class.java)
        driver.runUntilShows(driver.app.getString(R.string.title_criminal_record))
        driver.settlePage()
        driver.clickAnywhere("photo icon button")
        driver.shoot(kyc)
        // On this page the first shot leads on to PhotoManagementActivity instead of straight back
        // to the KYC page.
        val photos = driver.runUntilOnTop(PhotoManagementActivity::class.java)
        driver.runUntil { allTexts().count { it == "photo preview" } == 1 }
        // Photos are named by the second they are taken in.
        Thread.sleep(1100)
        driver.clickAnywhere("사진 추가")
        driver.shoot(photos)
        driver.runUntil { allTexts().count { it == "photo preview" } == 2 }
        val dir = File(driver.app.filesDir, "criminal_record")
        // With second-stamped names, sorting by name sorts by capture time, so the first file is
        // the older one.
        val (older, newer) = dir.listFiles()!!.sorted()
        driver.clickAnywhere("photo preview")
        driver.runUntilShows("1/2")
        driver.clickAnywhere("삭제")
        // The pager opens on the first of two photos, so deleting there removes the older file and
        // the counter drops to 1/1.
        driver.runUntilShows("1/1")
        assertFalse(older.exists())
        photos.onBackPressedDispatcher.onBackPressed()
        driver.runUntilShows(driver.app.getString(R.string.completed))
        driver.clickAnywhere(driver.app.getString(R.string.completed))
        driver.deliverResult(photos, kyc)
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(photos).resultCode)
        // DIR names the folder the page reads the kept photos from.
        assertEquals("criminal_record", shadowOf(photos).resultIntent.getStringExtra("DIR"))
        driver.settlePage()
        driver.clickAnywhere(driver.app.getString(R.string.next))
        driver.runUntil { d.applicant!!.forms.containsKey("criminal_record") }
        val sent = d.applicant!!.forms.getValue("criminal_record").getAsJsonArray("criminalRecordImages")
        // Only the newer photo remains to be sent. Newlines are removed because the sent Base64
        // may be line-wrapped, while the plain encoder used for the expected value adds none.
        assertEquals(listOf(java.util.Base64.getEncoder().encodeToString(newer.readBytes())),
            sent.map { it.asString.replace("\n", "") })
    }
}
