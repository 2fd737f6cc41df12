/*
 * Starts the COVID-19 self-check and the app-rating dialog directly from a signed-in main screen
 * and checks what each sends or saves. The self-check runs twice: with a photo, where the single
 * stored request and the passed state are checked, and without one, which ends on the fourth step
 * and leaves the check required. The rating prompt is shown as a dialog fragment and followed to
 * the store link it opens.
 */
package com.valtero.profile

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.Covid19Activity
import com.valtero.dialog.AppRatingDlg
import com.valtero.utils.AppRatingPref
import com.valtero.utils.Covid19Pref
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The COVID-19 self-check (E18) and the rate-the-app prompt (E19): nothing starts them, so each runs from its own screen. */
@RunWith(RobolectricTestRunner::class)
class OlderPromptsTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /**
     * Clicks a view by id in this activity; the !! makes a missing view fail the test at once.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id)!!.performClick()

    /**
     * E18: a photo, no illness and the promise are sent with the driver's place; the check passes
     * and the screen closes. Declining the photo sends no photo and ends on "can't accept jobs".
     */
    @Test
    fun selfCheckPassesOnlyWithEveryAnswerYes() {
        val main = driver.signIn()
        // Both the CAMERA permission and an activity that resolves ACTION_IMAGE_CAPTURE are set
        // up, so tapping take-photo gets as far as starting the capture intent.
        shadowOf(driver.app).grantPermissions(android.Manifest.permission.CAMERA)
        shadowOf(driver.app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Take" } })
        val check = driver.start(Intent(main, Covid19Activity::class.java))
        check.tap(R.id.btn_take_photo)
        driver.runUntil { driver.started.any { it.action == MediaStore.ACTION_IMAGE_CAPTURE } }
        // Plays the camera's part: a 64×48 JPEG is written as IMG_COVID19.jpg in filesDir before
        // RESULT_OK is delivered for the last started intent, the capture.
        File(driver.app.filesDir, "IMG_COVID19.jpg").outputStream().use {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(check).receiveResult(driver.started.last(), Activity.RESULT_OK, null)
        driver.runUntil { check.findViewById<View>(R.id.layout_step2)!!.isShown }
        check.tap(R.id.btn_no_illness)
        check.tap(R.id.btn_promise)
        driver.runUntil { check.isFinishing }
        // single fails if more than one covid19 request was stored, so the first run sent exactly
        // one.
        val sent = driver.backend.store.requests.single { it["type"] == "covid19" }
        // Compared with the second run's "0,1,1" and 0 photos, only the first value changes when
        // the photo is declined; the other two stay 1 for no illness and the promise.
        assertEquals(listOf("1,1,1", 1), listOf(sent["answer"], sent["photos"]))
        assertEquals("13.746", sent["latitude"])
        // A passed check clears isRequireShow; the run without a photo sets it again.
        assertFalse(Covid19Pref(driver.app).isRequireShow)

        val again = driver.start(Intent(main, Covid19Activity::class.java))
        again.tap(R.id.btn_no_take_photo)
        again.tap(R.id.btn_no_illness)
        again.tap(R.id.btn_promise)
        driver.runUntil { again.findViewById<View>(R.id.layout_step4)!!.isShown }
        assertEquals(listOf("0,1,1", 0), driver.backend.store.requests.last().let { listOf(it["answer"], it["photos"]) })
        assertTrue(Covid19Pref(driver.app).isRequireShow)
    }

    /** E19: "rate now" opens the app's store page, marks the app rated and closes the prompt. */
    @Test
    fun ratePromptOpensTheStorePage() {
        val main = driver.signIn()
        val prompt = AppRatingDlg()
        prompt.show(main.supportFragmentManager, "rating")
        driver.runUntil { prompt.dialog?.isShowing == true }
        // Showing the prompt writes time_show into the AppRatingPref.TAG preferences, so it is
        // above the default 0.
        assertTrue(driver.app.getSharedPreferences(AppRatingPref.TAG, 0).getLong("time_show", 0) > 0)
        prompt.requireView().findViewById<View>(R.id.btn_rate_now)!!.performClick()
        driver.runUntil { driver.started.any { it.action == Intent.ACTION_VIEW } && !prompt.isAdded }
        // The store page is opened as a market: link with the app's package id.
        assertEquals("market://details?id=com.valtero", driver.started.last { it.action == Intent.ACTION_VIEW }.dataString)
        assertTrue(driver.app.getSharedPreferences(AppRatingPref.TAG, 0).getBoolean("is_rated", false))
    }
}
