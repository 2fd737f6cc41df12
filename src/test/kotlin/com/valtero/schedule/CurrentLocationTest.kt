/*
 * Checks that the edit-job form takes the driver's current location. It reaches the form from an
 * accepted job, then reads the fix held by the activity's `MenuEditJobViewModel` and the marker on
 * the embedded map. After that it moves the fix to a position the form refuses. `clickText` and
 * `clickId` are the two ways the test moves through screens, and both act on the top window.
 */
package com.valtero.schedule

import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MenuEditJobActivity
import com.valtero.activity.MissionDetailActivity
import com.valtero.fragment.CurrentLocationFragment
import com.valtero.viewmodel.MenuEditJobViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CurrentLocationTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** Clicks the shown view holding [text] (or its nearest clickable parent) in the top window. */
    private fun clickText(text: String) {
        // On failure the message lists every text on screen, so a wrong path shows where it
        // stopped.
        val v = all(driver.top).firstOrNull { it is TextView && it.isShown && it.text.toString().contains(text) }
            ?: error("nothing shows \"$text\"; the screen shows: ${driver.texts()}")
        // The search walks up the parents, starting with the view itself, and `first` throws if no
        // ancestor is clickable.
        generateSequence(v) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    private fun clickId(id: Int) {
        // It waits until the view is shown, since it may belong to a screen or dialog that is
        // still opening.
        driver.runUntil { driver.top.findViewById<View>(id)?.isShown == true }
        driver.top.findViewById<View>(id)!!.performClick()
    }

    /**
     * D16: an edit-job form that needs the driver's place (cancel at the first point) shows the
     * current fix on its map and keeps it for the form; a fix that isn't a real position (both
     * coordinates must be above 1) is refused with "can't get location" and the form keeps none.
     */
    @Test
    fun editJobFormTakesCurrentLocation() {
        var accepted: com.valtero.stub.Store.Job? = null
        // The first open job (status 1) becomes status 3 and is given to this driver, so it is
        // listed under the accepted jobs.
        driver.signIn { store, d -> accepted = store.jobs.values.first { it.status == 1 }.apply { status = 3; valteroId = d.valteroId } }
        val job = accepted!!
        clickText(driver.app.getString(R.string.ACCEPT))
        driver.runUntil { all(driver.top).any { it is TextView && it.isShown && it.text.toString() == job.id } }
        clickText(job.id)
        val detail = driver.runUntilOnTop(MissionDetailActivity::class.java)
        driver.runUntil { detail.findViewById<View>(R.id.btn_problem_accept)!!.isShown }
        detail.findViewById<View>(R.id.btn_problem_accept)!!.performClick()
        driver.runUntil { driver.dialog?.findViewById<View>(R.id.btn_back) != null }
        driver.dialog!!.findViewById<View>(R.id.btn_back)!!.performClick()
        clickId(R.id.btn_called)
        val edit = driver.runUntilOnTop(MenuEditJobActivity::class.java)
        // Index 2 of the `menu_edit_job` array is the menu item that leads to the cancel reasons.
        clickText(driver.app.resources.getStringArray(R.array.menu_edit_job)[2])
        clickId(R.id.btn_customer_cancel_at_first_point)

        // The provider is scoped to `edit`, so it returns the view model stored for that activity.
        val vm = ViewModelProvider(edit)[MenuEditJobViewModel::class.java]
        var fragment: CurrentLocationFragment? = null
        driver.runUntil {
            // The location fragment sits one level down, in a child fragment manager of the
            // activity's fragments.
            fragment = edit.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<CurrentLocationFragment>().firstOrNull()
            vm.location != null
        }
        // The first fix is the driver's default position (LAT, LNG).
        assertEquals(LAT to LNG, vm.location!!.latitude to vm.location!!.longitude)
        val map = mapIn(fragment!!.childFragmentManager)
        assertEquals(LAT to LNG, map.markers.single().position.let { it.latitude to it.longitude })

        // Both coordinates are 0.5, below the limit of 1, so the restarted fix must be refused.
        driver.standAt(0.5, 0.5)
        fragment!!.requireView().findViewById<View>(R.id.btn_restart_location)!!.performClick()
        driver.runUntil { vm.location == null && ShadowToast.getTextOfLatestToast() == driver.app.getString(R.string.error_get_location) }
        driver.frames()
        // The refused fix also clears the map, so no marker is left.
        assertTrue(map.markers.isEmpty())
        assertNull(vm.location)
    }
}
