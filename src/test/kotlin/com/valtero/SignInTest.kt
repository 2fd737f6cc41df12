package com.valtero

import com.valtero.activity.MainActivityV2
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** A3: from the landing screen, sign in with username and password; the main screen opens. */
    @Test
    fun signInOpensMainScreen() {
        driver.backend.store.seedDemo()
        driver.grantLocation()
        driver.signInFromLanding("0812345678", "123456")
        driver.runUntilOnTop(MainActivityV2::class.java)
        assertTrue(driver.backend.calls.toString(), driver.backend.calls.any { it.startsWith("GET onService/") })
    }
}
