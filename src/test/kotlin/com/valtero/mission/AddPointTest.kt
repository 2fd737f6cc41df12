/*
 * Checks that a driver on a started full-day job can add a point picked on the map, named on the
 * info screen and saved into the backend's job. PlacesGeocoder replaces Geocoder's reverse lookup
 * with a search of a shared list, so the test controls which address the pick screen finds. The
 * address must be registered before the camera moves. Results then go back up the stack before the
 * test checks the store and the detail's reloaded job.
 */
package com.valtero.mission

import android.app.Activity
import android.location.Address
import android.location.Geocoder
import android.widget.EditText
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.valtero.AppDriver
import com.valtero.R
import com.valtero.activity.EditAddPointInfoActivity
import com.valtero.activity.FullDayAddPointActivity
import com.valtero.fragment.ChooseLocationOnMapFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import java.util.Locale
import kotlin.math.abs

/**
 * Stands in for the device's geocoding service (Robolectric's Geocoder knows no place): answers
 * the places a test has put in [places], near the asked position.
 */
@Implements(Geocoder::class)
class PlacesGeocoder {
    companion object {
        val places = mutableListOf<Address>()

        /**
         * Robolectric calls this between tests, so addresses added by one test are not found by
         * the next.
         */
        @Resetter
        @JvmStatic
        fun reset() = places.clear()
    }

    /**
     * Matches an entry when both coordinates lie within 1e-4 degrees of the asked ones, keeps list
     * order and cuts the result to maxResults. When no entry is near, the answer is an empty list.
     */
    @Implementation
    protected fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        places.filter { abs(it.latitude - latitude) < 1e-4 && abs(it.longitude - longitude) < 1e-4 }.take(maxResults)
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = TALL, shadows = [PlacesGeocoder::class])
class AddPointTest {
    private val driver = AppDriver()

    @After
    fun close() = driver.close()

    /** B19, D15: on a started full-day job the driver picks a new point on the map, names it and saves; it is added and the detail shows it. */
    @Test
    fun addPointPickedOnMap() {
        val d = driver.signInDriver()
        val job = driver.backend.store.give("Green Market", d, 4)
        val detail = driver.openDetail(2, "Green Market")
        driver.clickId(R.id.btn_add_point)
        val pick = driver.runUntilOnTop(FullDayAddPointActivity::class.java)
        var map: GoogleMap? = null
        val chooser = pick.supportFragmentManager.fragments.filterIsInstance<ChooseLocationOnMapFragment>().single()
        (chooser.childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync { map = it }
        // The map first goes to where the driver stands.
        driver.runUntil { map != null && abs(map!!.cameraPosition.target.latitude - LAT) < 1e-6 }
        // Lets six more passes of the condition go by after the camera reaches the driver, giving
        // the screen time to finish its first reaction before the test moves the map.
        var frames = 0
        driver.runUntil { ++frames > 5 }
        // The driver moves the map onto the new place.
        val place = LatLng(13.8120, 100.5600)
        // Added before the camera move below, since the lookup for the new position can only find
        // what is already in the list; this address line is what the info screen must show.
        PlacesGeocoder.places += Address(Locale("th")).apply {
            latitude = place.latitude; longitude = place.longitude
            setAddressLine(0, "88 Vibhavadi Rangsit Rd, Chatuchak"); featureName = "88"
        }
        map!!.moveCamera(CameraUpdateFactory.newLatLngZoom(place, 17f))
        // Next is polled rather than clicked at once, because the pick screen enables it only
        // after reacting to the new position.
        driver.runUntil { pick.findViewById<android.view.View>(R.id.btn_next)!!.isEnabled }
        driver.clickId(R.id.btn_next)
        val info = driver.runUntilOnTop(EditAddPointInfoActivity::class.java)
        fun field(id: Int) = info.findViewById<EditText>(id)!!
        assertEquals("88 Vibhavadi Rangsit Rd, Chatuchak", field(R.id.et_address).text.toString())
        field(R.id.et_location_name).setText("Green Market warehouse")
        field(R.id.et_contact_name).setText("Khun Wit")
        field(R.id.et_contact_phone).setText("0865554444")
        driver.clickId(R.id.btn_save)
        // Results go back in stack order: the info screen's to the pick screen first, then the
        // pick screen's to the detail.
        driver.deliverResult(info, pick)
        driver.deliverResult(pick, detail)
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        // Two points after one addition means the seeded job had exactly one before, so the new
        // point sits at index 1.
        assertEquals(2, job.tasks.size)
        val added = job.tasks[1]
        assertEquals("Green Market warehouse", added.addressName)
        assertEquals("0865554444", added.contactPhone)
        assertEquals(place.latitude, added.latitude, 1e-6)
        driver.runUntil { detail.viewModel.mission!!.tasks.size == 2 }
    }
}
