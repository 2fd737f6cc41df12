/*
 * Checks start-up when no user is saved on the device. Launching must call the config and version
 * endpoints on the driver's backend, then end on SignInMainActivity, whose texts include both
 * sign-in strings.
 */
package com.valtero

import com.valtero.compose.activity.SignInMainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A1: with no saved user, start-up checks config and version, then shows the landing screen. */
    @Test
    fun startWithoutUserShowsLanding() {
        driver.launch()
        driver.runUntilOnTop(SignInMainActivity::class.java)
        assertTrue(driver.backend.calls.containsAll(listOf("GET v2/initial", "GET app/version")))
        val texts = driver.texts()
        val app = driver.app
        // The match is a case-insensitive substring, so a label shown in upper case or inside a
        // longer text still counts.
        assertTrue(texts.toString(), texts.any { it.contains(app.getString(R.string.sign_in), true) })
        assertTrue(texts.toString(), texts.any { it.contains(app.getString(R.string.sign_in_with_google_or_facebook), true) })
    }
}
