/*
 * Installs a non-system package in the shadow package manager before sign-in, then checks that the
 * stub driver receives it, that AppPreference keeps the list and that the list is posted exactly
 * once.
 */
package com.valtero.profile

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import com.valtero.AppDriver
import com.valtero.preferences.AppPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstalledAppsTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** E24: on opening the main screen the installed (non-system) apps are reported; the list is kept. */
    @Test
    fun installedAppsReported() {
        // ApplicationInfo has only packageName set, so its flags stay 0, no system flag is set,
        // and the package counts as a user app.
        shadowOf(driver.app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.example.autoclicker"
            applicationInfo = ApplicationInfo().apply { packageName = "com.example.autoclicker" }
        })
        driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        driver.runUntil { d.installedApps.isNotEmpty() }
        assertTrue(d.installedApps.toString(), "com.example.autoclicker" in d.installedApps)
        driver.runUntil { AppPreference(driver.app).appInstalled?.contains("com.example.autoclicker") == true }
        // Counting exact "POST installedApp" entries shows that opening the main screen posted the
        // list once and not again.
        assertEquals(1, driver.backend.calls.count { it == "POST installedApp" })
    }
}
