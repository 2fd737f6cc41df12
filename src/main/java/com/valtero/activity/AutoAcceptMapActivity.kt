/*
 * Shows one location on a map with a circle of a given radius drawn around it. Callers launch it
 * through the companion's startActivity, which puts the location and radius into the intent.
 * onCreate reads them back into the fields, then initView asks the map fragment for its map
 * asynchronously. When the map arrives, onMapReady uses those fields to place a marker, draw the
 * circle and move the camera, so the fields must be set before the map callback.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.core.view.ViewCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.UiSettings
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityMapBinding
import com.valtero.utils.extensions.makeStatusBarTransparent
import com.valtero.utils.extensions.setMarginTop
import com.valtero.utils.extensions.setupDarkTheme

class AutoAcceptMapActivity : BaseActivity(), OnMapReadyCallback {

    private val binding by lazy { ActivityMapBinding.inflate(layoutInflater) }
    /**
     * Passed to CircleOptions, which takes meters; stays 0 when the extra is missing, so the
     * circle has no size.
     */
    private var radius = 0
    /**
     * Stays null when the intent has no location extra, and then onMapReady adds no marker or
     * circle and leaves the camera where it is.
     */
    private var location: LatLng? = null

    companion object {
        private const val RADIUS = "MISSION"
        private const val LOCATION = "PAGE"

        @JvmStatic
        fun startActivity(context: Context, location: LatLng, radius: Int) {
            val starter = Intent(context, AutoAcceptMapActivity::class.java)
                .putExtra(LOCATION, location)
                .putExtra(RADIUS, radius)
            context.startActivity(starter)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        makeStatusBarTransparent()

        intent?.apply {
            radius = getIntExtra(RADIUS, 0)
            location = getParcelableExtra(LOCATION)
        }

        initView()

    }

    private fun initView() {

        // Push the back button below the status bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            binding.fabBack.setMarginTop(insets.systemWindowInsetTop)
            insets.consumeSystemWindowInsets()
        }

        binding.fabBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }

        val mapFragment = supportFragmentManager.findFragmentById(R.id.map)
        // The map callback is only registered when the fragment has the expected type; otherwise
        // onMapReady never runs.
        if (mapFragment is SupportMapFragment) {
            mapFragment.getMapAsync(this)
        }

    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setupDarkTheme(this)

        val settings: UiSettings = googleMap.uiSettings
        settings.apply {
            isZoomControlsEnabled = true
            isCompassEnabled = true
        }

        // Inside apply, this is the LatLng, so the marker, the circle center and the camera target
        // are the same point.
        location?.apply {
            val options = MarkerOptions()
            options.position(this)
            googleMap.addMarker(options)

            val circleOptions = CircleOptions()
            circleOptions.center(this)
            circleOptions.radius(radius.toDouble())
            circleOptions.strokeWidth(0f)
            circleOptions.fillColor(Color.parseColor("#5500FF00"))
            googleMap.addCircle(circleOptions)

            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(this, 11f))
        }

    }

}
