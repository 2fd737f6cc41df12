/*
 * Lets the user pick a point on a map and writes its reverse-geocoded address, a display name and
 * its coordinates into an activity-scoped view model shared with other screens. The map loads
 * asynchronously, and onMapReady hides the loading layout, applies the dark theme, sets up the
 * my-location layer according to the permission flag, and then centers on the device's last known
 * location. Any camera move start registers the idle listener, which removes itself once the
 * camera settles, so each move geocodes its final target once. Only gesture moves first write
 * placeholder text.
 */
package com.valtero.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.GoogleMap.OnCameraIdleListener
import com.google.android.gms.maps.GoogleMap.OnCameraMoveStartedListener
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.valtero.R
import com.valtero.databinding.FragmentChooseLocationOnMapBinding
import com.valtero.utils.extensions.setupDarkTheme
import com.valtero.viewmodel.FullDayAddPointViewModel
import java.io.IOException
import java.util.Locale
import timber.log.Timber

class ChooseLocationOnMapFragment : Fragment(), OnMapReadyCallback, OnCameraMoveStartedListener,
    OnCameraIdleListener {
    /**
     * Lazy and held for the fragment object's lifetime, so every onCreateView returns the same
     * root view.
     */
    private val binding by lazy { FragmentChooseLocationOnMapBinding.inflate(layoutInflater) }

    /**
     * Set to true only by getLocationPermission, and only when both fine and coarse location are
     * granted. Nothing here sets it back to false.
     */
    private var locationPermissionGranted = false
    private var lastKnownLocation: Location? = null
    private val defaultLocation = LatLng(13.736887, 100.561390)
    private val sharedViewModel: FullDayAddPointViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated before initView. getDeviceLocation runs only after the map is
     * ready, so it always sees this initialized.
     */
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    /**
     * Null until onMapReady, so null-safe calls made before then do nothing.
     */
    private var map: GoogleMap? = null

    companion object {
        private const val DEFAULT_ZOOM = 17
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must precede initView, whose map callback ends in getDeviceLocation, which reads this
        // client.
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        initView()
    }

    private fun initView() {
        // Requires the layout to host a SupportMapFragment under R.id.map in the child fragment
        // manager.
        val mapFragment = childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        showLoading()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        hideLoading()
        map = googleMap
        googleMap.setupDarkTheme(binding.root.context)
        // Runs before getDeviceLocation so the permission flag is settled first. With the flag
        // false, this path calls getLocationPermission, which can set it true and re-enter
        // updateLocationUI to enable the my-location layer.
        updateLocationUI()
        getDeviceLocation()
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Re-registered on every move start because onCameraIdle unregisters itself, which limits
        // it to one geocode per move.
        map?.setOnCameraIdleListener(this)
        // Programmatic moves such as setCamera skip the placeholders but still reach onCameraIdle.
        if (reason == OnCameraMoveStartedListener.REASON_GESTURE) {
            onSearch()
        }
    }

    override fun onCameraIdle() {
        map?.setOnCameraIdleListener(null)
        val position: CameraPosition = map!!.cameraPosition
        val newPosition = position.target
        setData(newPosition)
    }

    private fun updateLocationUI() {
        // Enabling or disabling the my-location layer can throw SecurityException at runtime
        // without location permission.
        try {
            if (locationPermissionGranted) {
                map?.isMyLocationEnabled = true
                map?.uiSettings?.isMyLocationButtonEnabled = true
                map?.setOnCameraMoveStartedListener(this)
            } else {
                map?.isMyLocationEnabled = false
                map?.uiSettings?.isMyLocationButtonEnabled = false
                lastKnownLocation = null
                getLocationPermission()
            }
        } catch (e: SecurityException) {
            Timber.e(e)
        }
    }

    private fun getDeviceLocation() {
        // Placeholders are written first. If the task succeeds with a null location, they stay in
        // the view model, together with defaultLocation.
        onSearch()
        try {
            if (locationPermissionGranted) {
                val locationResult = fusedLocationProviderClient.lastLocation
                // The activity-scoped overload removes this listener when the activity stops.
                locationResult.addOnCompleteListener(requireActivity()) { task ->
                    if (task.isSuccessful) {
                        lastKnownLocation = task.result
                        if (lastKnownLocation != null) {
                            val latLng = LatLng(
                                lastKnownLocation!!.latitude,
                                lastKnownLocation!!.longitude
                            )
                            setData(latLng)
                            setCamera(latLng)
                        }
                    } else {
                        // On failure, both the view model and the camera fall back to the fixed
                        // default coordinates.
                        setData(defaultLocation)
                        setCamera(defaultLocation)
                        map?.uiSettings?.isMyLocationButtonEnabled = false
                    }
                }
            }
        } catch (e: SecurityException) {
            Timber.e(e)
        }
    }

    private fun getLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationPermissionGranted = true
            // This recursion ends because the flag is now true, so the call takes the enabling
            // branch.
            updateLocationUI()
        }
    }

    private fun setData(latLng: LatLng) {
        // When geocoding yields no address, nothing is written and the view model keeps its
        // previous values, for example the placeholders.
        val locationInfo = getLocationInfo(latLng)
        locationInfo?.let {

            var address: String

            try {
                address = locationInfo.getAddressLine(0)
            } catch (e: IllegalArgumentException) {
                address = "Not found Data"
            }

            val name: String =
                if (locationInfo.featureName == locationInfo.featureName) address else locationInfo.featureName
            sharedViewModel.setAddressName(name)
            sharedViewModel.setAddress(address)
            // Written last, so location changes only after both text fields are set.
            sharedViewModel.location = latLng
        }
    }

    private fun setCamera(latLng: LatLng) {
        // Moves instantly, without animation, and converts the integer zoom to the Float that the
        // API takes.
        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM.toFloat()))
    }

    private fun getLocationInfo(latLng: LatLng): Address? {
        // Blocking lookup on the calling thread, asking for Thai-language results.
        val geoCoder = Geocoder(requireContext(), Locale.forLanguageTag("th"))
        val addresses = try {
            // At most one result is requested. IOException, for example when the geocoding service
            // is unreachable, is logged and treated as no result.
            geoCoder.getFromLocation(latLng.latitude, latLng.longitude, 1)
        } catch (e: IOException) {
            Timber.e(e)
            null
        }
        // Both a null list and an empty list map to null.
        return if (!addresses.isNullOrEmpty()) addresses[0] else null
    }

    private fun onSearch() {
        sharedViewModel.setAddressName("\u0e01\u0e33\u0e25\u0e31\u0e07\u0e04\u0e49\u0e19\u0e2b\u0e32...")
        sharedViewModel.setAddress("\u0e01\u0e33\u0e25\u0e31\u0e07\u0e04\u0e49\u0e19\u0e2b\u0e32...")
        // Resets the coordinates as well, so a pending lookup never leaves the previous point
        // beside placeholder text.
        sharedViewModel.location = defaultLocation
    }

    private fun showLoading() {
        binding.run {
            // Loading and map group visibility are swapped together. hideLoading reverses this
            // when the map is ready.
            layoutLoading.visibility = VISIBLE
            mapGroup.visibility = GONE
        }
    }

    private fun hideLoading() {
        binding.run {
            layoutLoading.visibility = GONE
            mapGroup.visibility = VISIBLE
        }
    }
}
