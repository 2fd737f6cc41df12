/*
 * Robolectric tests of the settings menu reached from the main screen's drawer. The theme test
 * picks light mode in a list dialog, waits for the app to restart into a new main screen, and
 * checks the saved preference, the global night mode and the menu label. The job-visibility test
 * waits for the switches the backend returns, toggles one, and checks that the store holds it, the
 * switch stays on after the app settles, and one save request was sent.
 */
package com.valtero.profile

import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.app.AppCompatDelegate
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MainActivityV2
import com.valtero.activity.MainSettingActivity
import com.valtero.activity.SettingActivity
import com.valtero.preferences.AppPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** E5: picking the light theme in the settings menu restarts the app at WelcomeActivity in that mode. */
    @Test
    fun themeRestartsInLightMode() {
        val main = driver.signIn()
        driver.pickMenu(main, R.id.menu_setting)
        val menu = driver.runUntilOnTop(MainSettingActivity::class.java)
        // Before any choice the theme row shows the follow-the-device label.
        assertEquals(driver.app.getString(R.string.same_as_device), text(menu.window.decorView, R.id.tv_dark_mode_value))
        menu.requireViewById<View>(R.id.layout_app_theme).performClick()
        driver.runUntil { driver.dialog != null }
        // Item 1 of the theme dialog is the light choice.
        assertEquals(driver.app.getString(R.string.btn_switch_off), driver.dialog!!.let { it as androidx.appcompat.app.AlertDialog }.listView.adapter.getItem(1).toString())
        driver.pickItem(1)
        // WelcomeActivity signs in again from the saved user and opens the main screen.
        driver.runUntil { menu.isFinishing }
        // The restart makes a new main screen, so the wait asks for an instance other than the old
        // one.
        driver.runUntil { driver.current is MainActivityV2 && driver.current !== main }
        // ">= 1" holds however many auto-logins ran before the restart.
        assertTrue(driver.backend.calls.count { it == "POST autoLogin" } >= 1)
        // The light choice is saved as 1.
        assertEquals(1, AppPreference(driver.app).darkMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        // The menu is opened again from the new main screen, since the old one is gone.
        driver.pickMenu(driver.current as MainActivityV2, R.id.menu_setting)
        val menu2 = driver.runUntilOnTop(MainSettingActivity::class.java)
        assertEquals(driver.app.getString(R.string.btn_switch_off), text(menu2.window.decorView, R.id.tv_dark_mode_value))
    }

    /** E6: the job-visibility switches come from the backend; a toggle is saved and stays on. */
    @Test
    fun jobVisibilitySwitchIsSaved() {
        val main = driver.signIn()
        val d = driver.backend.store.drivers.getValue("0812345678")
        driver.pickMenu(main, R.id.menu_setting)
        val menu = driver.runUntilOnTop(MainSettingActivity::class.java)
        menu.requireViewById<View>(R.id.layout_visibility_job_setting).performClick()
        val settings = driver.runUntilOnTop(SettingActivity::class.java)
        // The rows come from the backend, so the test waits for their labels to show.
        driver.runUntil { "Show jobs farther than 10 km" in driver.texts() }
        assertTrue(driver.texts().toString(), "Send a greeting after accepting a job" in driver.texts())
        val rcv = settings.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rcv_user_setting)
        // The row is found by its label among the laid-out children.
        val row = (0 until rcv.childCount).map { rcv.getChildAt(it) }.first { text(it, R.id.tv_text) == "Show jobs farther than 10 km" }
        val sw = row.requireViewById<CompoundButton>(R.id.sw_value)
        assertTrue(!sw.isChecked)
        sw.performClick()
        // Waits until the store holds the new value, which shows that the save reached the
        // backend.
        driver.runUntil { d.settings.getValue("show_far_jobs").value }
        var frames = 0
        // Lets more than 20 loop rounds pass, so any rebinding or second request happens before
        // the checks.
        driver.runUntil { ++frames > 20 }
        // The row is looked up again because the list may have rebound its views.
        val row2 = (0 until rcv.childCount).map { rcv.getChildAt(it) }.first { text(it, R.id.tv_text) == "Show jobs farther than 10 km" }
        assertTrue(row2.requireViewById<CompoundButton>(R.id.sw_value).isChecked)
        // One toggle must send exactly one save request.
        assertEquals(1, driver.backend.calls.count { it == "POST v2/setting" })
    }
}
