/*
 * Tests the change-device request: the user takes an ID card photo and a selfie through a camera
 * app, confirms, and the request reaches the backend. Each test installs a camera app and grants
 * CAMERA so the capture intent resolves. takePhoto acts as the camera: it writes a JPEG to the
 * file the app named and returns RESULT_OK. The init block clears FileProvider's cache for each
 * test instance.
 */
package com.valtero.account

import android.app.Activity
import android.provider.MediaStore
import android.view.View
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.ChangeDeviceActivity
import com.valtero.activity.WelcomeActivity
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
class ChangeDeviceTest {
    private val driver = AppDriver()

    init {
        // FileProvider keeps each authority's paths in a static cache: an earlier test's files dir would stay in it.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @After
    fun close() = driver.close()

    /** Taps the photo [viewId]; the camera app writes its JPEG where the app asked and answers RESULT_OK. */
    private fun takePhoto(a: Activity, viewId: Int) {
        // Counting started intents first limits the wait and lookup below to intents started by
        // this tap, not by an earlier photo.
        val before = driver.started.size
        a.findViewById<View>(viewId)!!.performClick()
        driver.runUntil { driver.started.drop(before).any { it.action == MediaStore.ACTION_IMAGE_CAPTURE } }
        val intent = driver.started.drop(before).last { it.action == MediaStore.ACTION_IMAGE_CAPTURE }
        // Only the last segment of the EXTRA_OUTPUT URI is used. The JPEG is written under
        // filesDir/ChangeDevice, the folder where the first test later expects card_id.jpg to be
        // gone.
        val name = (intent.getParcelableExtra<android.net.Uri>(MediaStore.EXTRA_OUTPUT))!!.lastPathSegment!!
        File(driver.app.filesDir, "ChangeDevice/$name").outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
        // RESULT_OK with null data matches a camera that saved to EXTRA_OUTPUT and returns no
        // extras.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, null)
        driver.settle(100)
    }

    /** A20 → A21: "change device" on the login-problem form → ID card and selfie photos → POST change_device → success dialog → back at the login form. */
    @Test
    fun changeDeviceReturnsToLoginForm() {
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CAMERA)
        driver.installApp("com.example.camera", MediaStore.ACTION_IMAGE_CAPTURE)
        val d = driver.backend.store.seedDemo()
        val problem = driver.openLoginProblem(d)
        problem.findViewById<View>(R.id.btn_change_device)!!.performClick()
        val change = driver.runUntilOnTop(ChangeDeviceActivity::class.java)
        takePhoto(change, R.id.iv_card_id)
        takePhoto(change, R.id.iv_selfie)
        change.findViewById<View>(R.id.btn_confirm)!!.performClick()
        driver.runUntilShows("Your request has been received")
        val req = driver.backend.store.requests.last()
        // The last recorded request must carry the seeded user's mobile and citizen id, so the
        // form was filled from the user opened on the login-problem screen.
        assertEquals(listOf("change_device", d.mobile, d.citizenId), listOf(req["type"], req["mobile"], req["citizenId"]))
        // The backend records each image as an Int, and both must be above zero, so both photos
        // were sent.
        assertTrue(req.toString(), (req["idCardImage"] as Int) > 0 && (req["personalImage"] as Int) > 0)
        driver.click(driver.app.getString(R.string.OK))
        // The result is handed to the login-problem activity explicitly. Only then does that
        // activity finish and lead back to WelcomeActivity.
        driver.deliverResult(change, problem)
        driver.runUntilOnTop(WelcomeActivity::class.java)
        assertTrue(problem.isFinishing)
        assertFalse(File(driver.app.filesDir, "ChangeDevice/card_id.jpg").exists())
    }

    /** A21 rule: confirm asks for both photos (none, then only the ID card) and sends nothing until both are taken. */
    @Test
    fun confirmNeedsBothPhotos() {
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CAMERA)
        driver.installApp("com.example.camera", MediaStore.ACTION_IMAGE_CAPTURE)
        // The activity is started directly with a citizen id and a mobile, and no backend user is
        // seeded. Any send would therefore appear in calls.
        val change = driver.start(ChangeDeviceActivity.buildIntent(driver.app, "1101700230703", "0812345678"))
        val warning = "\u0e01\u0e23\u0e38\u0e13\u0e32\u0e16\u0e48\u0e32\u0e22\u0e23\u0e39\u0e1b\u0e43\u0e2b\u0e49\u0e04\u0e23\u0e1a"
        change.findViewById<View>(R.id.btn_confirm)!!.performClick()
        driver.runUntilShows(warning)
        driver.click(driver.app.getString(R.string.OK))
        takePhoto(change, R.id.iv_card_id)
        change.findViewById<View>(R.id.btn_confirm)!!.performClick()
        driver.runUntil { driver.dialog != null }
        assertTrue(allTexts().contains(warning))
        assertFalse(driver.backend.calls.contains("POST change_device"))
    }
}
