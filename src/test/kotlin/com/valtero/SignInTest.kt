package com.valtero

import com.valtero.activity.MainActivityV2
import com.valtero.activity.WelcomeActivity
import com.valtero.compose.activity.SignInMainActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A3: from the landing screen, sign in with username and password; the main screen opens. */
    @Test
    fun signInOpensMainScreen() {
        driver.backend.store.seedDemo()
        shadowOf(driver.app).grantPermissions(
            android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.POST_NOTIFICATIONS,
        )
        driver.launch()
        driver.runUntilOnTop(SignInMainActivity::class.java)
        driver.click(driver.app.getString(R.string.sign_in))
        driver.runUntilOnTop(WelcomeActivity::class.java)
        driver.type("Username", "0812345678")
        driver.type("Password", "123456")
        driver.click(driver.app.getString(R.string.sign_in))
        driver.runUntilOnTop(MainActivityV2::class.java)
        assertTrue(driver.backend.calls.toString(), driver.backend.calls.any { it.startsWith("GET onService/") })
    }
}
