package com.valtero.account

import com.valtero.AppDriver
import com.valtero.R
import com.valtero.compose.activity.SignInMainActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VersionCheckTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** The app (3.19.8) is below a minimum of 3.19.10: numbers, not text, are compared; update dialog, no sign-in. */
    @Test
    fun belowMinimumShowsUpdateDialog() {
        driver.backend.store.minAppVersion = "3.19.10"
        driver.launch()
        driver.runUntilShows(driver.app.getString(R.string.error_app_version))
        assertFalse(driver.current is SignInMainActivity)
    }

    /** A shorter minimum that the app's version extends (3.19 ≤ 3.19.8) and a lower one (3.9.9) let it start. */
    @Test
    fun atOrAboveMinimumStarts() {
        for (min in listOf("3.19", "3.9.9")) {
            driver.backend.store.minAppVersion = min
            driver.launch()
            driver.runUntilOnTop(SignInMainActivity::class.java)
        }
    }
}
