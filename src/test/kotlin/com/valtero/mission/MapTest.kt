/*
 * Checks that the map opened from an accepted job's detail draws one titled marker per point. The
 * test captures the GoogleMap through getMapAsync and reads its markers, dropping the driver's own
 * location marker by its title.
 */
package com.valtero.mission

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.MapActivity
import com.valtero.activity.MissionDetailActivity
import com.valtero.fragment.MissionAcceptJobFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL)
class MapTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** B20: the map of an accepted job has one marker per point, titled with the point's name. */
    @Test
    fun mapShowsOneMarkerPerPoint() {
        val d = driver.signInDriver()
        // Status 3 makes the job accepted, so it appears on the ACCEPT tab selected next.
        driver.backend.store.give("Bangkok Books", d, 3)
        driver.tab(1)
        driver.runUntil { "Bangkok Books → Office Sathorn" in driver.pageTexts(MissionAcceptJobFragment::class.java) }
        driver.clickOn("Bangkok Books → Office Sathorn")
        val detail = driver.runUntilOnTop(MissionDetailActivity::class.java)
        driver.runUntil { detail.viewModel.mission != null }
        driver.clickId(R.id.btn_map_accept)
        val map = driver.runUntilOnTop(MapActivity::class.java)
        var googleMap: GoogleMap? = null
        (map.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { googleMap = it }
        // At least two markers is the wait condition; the filter below removes the My Location
        // marker, and the comparison then expects the point markers in point order.
        driver.runUntil { googleMap != null && googleMap!!.markers.size >= 2 }
        val points = googleMap!!.markers.filter { it.title != driver.app.getString(R.string.My_Location) }
        assertEquals(listOf("Bangkok Books", "Office Sathorn"), points.map { it.title })
        assertEquals(13.7290, points[0].position.latitude, 1e-6)
    }
}
