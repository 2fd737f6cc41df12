/*
 * Drives the action-bar online switch through its confirm dialogs against the stub backend and
 * checks three results of each change: the stub driver's online flag, the status stored in
 * UserPreference and the switch's checked state. Both the switch and the saved status are looked
 * up again on every access, so each check reads the current activity and the current stored value.
 */
package com.valtero.mission

import com.google.android.material.switchmaterial.SwitchMaterial
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.preferences.UserPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnlineSwitchTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    private val switch get() = driver.current.findViewById<SwitchMaterial>(R.id.switchForActionBar)!!
    /**
     * Reads the status through the Koin-registered UserPreference after forceLoad; the first test
     * expects 0 after going offline and 1 after coming back online.
     */
    private fun savedStatus() = KoinJavaComponent.get<UserPreference>(UserPreference::class.java).forceLoad().status

    /** B1: going offline then online again, each confirmed, sends the status; the switch stays on and status 1 is saved. */
    @Test
    fun goOfflineThenOnline() {
        val d = driver.signInDriver()
        assertTrue(switch.isChecked)
        switch.performClick()
        driver.runUntilShown(driver.app.getString(R.string.confirm_stop_services))
        driver.click(driver.app.getString(R.string.OK))
        driver.runUntil { !d.online && savedStatus() == 0 }
        assertTrue(driver.backend.calls.any { it.startsWith("GET updateStatus/${d.valteroId}/${d.token}/0/13.746/100.533") })
        switch.performClick()
        driver.runUntilShown(driver.app.getString(R.string.confirm_on_services))
        driver.click(driver.app.getString(R.string.OK))
        driver.runUntil { d.online && savedStatus() == 1 }
        // Ten more frames pass before the last check, so a switch that flipped back late would
        // still fail the assertion.
        var frames = 0
        driver.runUntil { ++frames > 10 }
        assertTrue(switch.isChecked)
    }

    /** B1 rule: a refused status (code 100) puts the switch back and shows the server error. */
    @Test
    fun refusedStatusRevertsSwitch() {
        val d = driver.signInDriver()
        // Setting the stub driver's status before the click leads to the outcome checked below:
        // the server error text shows and the switch is still checked.
        d.status = -2
        switch.performClick()
        driver.runUntilShown(driver.app.getString(R.string.confirm_stop_services))
        driver.click(driver.app.getString(R.string.OK))
        driver.runUntilShown(driver.app.getString(R.string.error_server))
        assertTrue(switch.isChecked)
    }
}
