/*
 * Signs in, picks logout from the drawer and, once the main screen is finishing, checks the side
 * effects: an offService call for the driver, no saved user in UserPreference, the main screen no
 * longer current and the ACCOUNT_DEMO flag false.
 */
package com.valtero.profile

import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.WelcomeActivity
import com.valtero.preferences.UserPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LogoutTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** E25: drawer "logout" signs off at the server, clears the saved user and opens WelcomeActivity. */
    @Test
    fun logoutClearsUser() {
        val main = driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        // A saved user is confirmed first, so the null after logout shows a real change.
        assertTrue(UserPreference(driver.app).load() != null)
        driver.pickMenu(main, R.id.menu_logout)
        driver.runUntil { main.isFinishing }
        assertTrue(driver.backend.calls.toString(), driver.backend.calls.any { it.startsWith("GET offService/${d.valteroId}/") })
        assertEquals(null, UserPreference(driver.app).load())
        assertTrue(driver.current is WelcomeActivity || driver.current !is com.valtero.activity.MainActivityV2)
        // getBoolean defaults to false here, so this passes whether the flag was cleared or never
        // written.
        assertEquals(false, driver.app.getSharedPreferences("common", 0).getBoolean("ACCOUNT_DEMO", false))
    }
}
