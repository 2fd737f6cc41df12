/*
 * Diagnostic screen that binds to LocationUpdatesService while visible, restarts its location
 * updates and shows the resulting fixes on a Google map. Binding in onStart leads to
 * onServiceConnected, which simulates a click on the restart button: it stops updates, resets the
 * status text, clears the marker and arms a CountDownTimer. After 3 s online, the timer re-enables
 * the button and requests updates again; after 1 s offline, it only shows an inactive message.
 * Results arrive as LocationEvent on the main thread and drive the status text and a single
 * marker. onStop cancels any pending timer and unbinds.
 */
package com.valtero.activity

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.base.BaseActivity
import com.valtero.constant.ActivityConstants
import com.valtero.databinding.ActivityLocationServiceBinding
import com.valtero.eventbus.LocationEvent
import com.valtero.services.background.LocationUpdatesService
import com.valtero.utils.Utils
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.setupDarkTheme
import com.valtero.utils.extensions.visible
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LocationServiceActivity :
    BaseActivity(),
    OnMapReadyCallback {

    /**
     * Inflated on first access in onCreate, so every later use sees the same view tree.
     */
    private val binding: ActivityLocationServiceBinding by lazy {
        ActivityLocationServiceBinding.inflate(layoutInflater)
    }

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected; every call goes through
     * ?. so actions before binding simply skip the service.
     */
    private var locationUpdatesService: LocationUpdatesService? = null
    /**
     * A single reused marker; null means the next fix creates it and moves the camera.
     */
    private var driverMarker: Marker? = null
    /**
     * Stays null until onMapReady, and onLocationChange ignores marker work until then.
     */
    private var map: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolbar()
        initView()
    }

    override fun onStart() {
        super.onStart()
        Intent(this, LocationUpdatesService::class.java).also {
            // BIND_AUTO_CREATE starts the service if needed; this pairs with unbindService in
            // onStop for each start/stop cycle.
            bindService(it, mServiceConnection, BIND_AUTO_CREATE)
        }
    }

    override fun onStop() {
        // Cancelled before unbinding so a pending onFinish cannot call requestLocationUpdates
        // after the screen is stopped.
        startLocation?.cancel()
        unbindService(mServiceConnection)
        super.onStop()
    }

    private val mServiceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                // The cast requires the in-process LocalBinder; any other binder type would throw
                // ClassCastException.
                locationUpdatesService = (service as LocationUpdatesService.LocalBinder).service

                // restart
                binding.btnRestartLocation.performClick()
            }

            override fun onServiceDisconnected(name: ComponentName) {
                locationUpdatesService = null
                // Without a service, a restart could not request updates, so the button stays off
                // until reconnection.
                binding.btnRestartLocation.disable()
            }
        }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // returning from the location settings screen
            ActivityConstants.REQ_CODE_LOCATION_SETTING -> initText()
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        // Without fine or coarse permission, the map still receives markers, but both the
        // my-location layer and the dark theme are skipped.
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        map?.isMyLocationEnabled = true
        googleMap.setupDarkTheme(this)
    }

    private fun initToolbar() {
        binding.layoutToolbar.apply {
            navBack.setOnClickListener {
                finish()
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out)
            }
            tvTitle.text = getString(R.string.diagnostic_location)
        }
    }

    private fun initView() {
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            false
        // Captured once so each inset pass adds to the original padding instead of accumulating;
        // for example, 16 base plus a 48 nav bar gives 64 on every dispatch.
        val contentPaddingBottom = binding.layoutContent.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // The root takes the side and top insets, while the bottom inset is applied to
            // layoutContent below.
            v.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                v.paddingBottom
            )

            binding.layoutContent.setPadding(
                binding.layoutContent.paddingLeft,
                binding.layoutContent.paddingTop,
                binding.layoutContent.paddingRight,
                contentPaddingBottom + systemBars.bottom
            )

            // Consuming stops child views from applying the same insets a second time.
            WindowInsetsCompat.CONSUMED
        }

        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync(this)

        binding.apply {
            // Kept disabled until the service connects and the first restart finishes its
            // countdown.
            btnRestartLocation.isEnabled = false
            btnRestartLocation.setOnClickListener {
                locationUpdatesService?.removeLocationUpdates()

                initText()
                btnRestartLocation.disable()
                clearMarker()

                // Cancelling any earlier timer keeps rapid restarts from stacking several onFinish
                // callbacks.
                startLocation?.cancel()

                if (ValteroApp.app.isOnline()) {
                    // The duration equals the interval, so onTick does nothing useful and onFinish
                    // fires once after 3 s.
                    startLocation = object : CountDownTimer(3000, 3000) {
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                            binding.btnRestartLocation.enable()

                            locationUpdatesService?.requestLocationUpdates()
                            // The settings hint is shown after each online restart and is hidden
                            // again when onLocationChange receives a non-null location.
                            showInfoGpsProblem()
                        }
                    }.start()
                } else {
                    // When offline, no updates are requested; after 1 s the button returns and the
                    // inactive-service message is shown.
                    startLocation = object : CountDownTimer(1000, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                        }

                        override fun onFinish() {
                            binding.btnRestartLocation.enable()
                            binding.tvText.text =
                                this@LocationServiceActivity.getString(R.string.alert_inactive_location_service)
                        }
                    }.start()
                }
            }
        }

        initText()
    }

    /**
     * Holds the timer armed by the latest restart so that both later restarts and onStop can
     * cancel it.
     */
    private var startLocation: CountDownTimer? = null

    private fun initText() {
        Utils.showDialogGPSorNetworkAvailable(this)
        val text =
            if (Utils.isGpsOrNetworkAvailable(this)) {
                getString(
                    R.string.start_location_service
                ) +
                    "\n" +
                    LocalDateTime.now().format(
                        FORMAT_DATE_TIME_DEFAULT
                    )
            } else {
                // With no provider available, the clickable settings hint is shown right away.
                showInfoGpsProblem()

                getString(R.string.location_disable)
            }
        binding.tvText.text = text
    }

    private fun clearMarker() {
        // map.clear() removes every overlay, so the reference is dropped too and the next fix
        // rebuilds the marker.
        if (map != null) {
            map?.clear()
            driverMarker = null
        }
    }

    private fun showInfoGpsProblem() {
        val clickableSpan: ClickableSpan =
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    Utils.showAlertSetting(
                        this@LocationServiceActivity,
                        ActivityConstants.REQ_CODE_LOCATION_SETTING
                    )
                }
            }

        val textStep = getString(R.string.location_problem)
        val spannableString = SpannableString(textStep)
        // This literal must occur inside the location_problem text, since indexOf returns -1
        // otherwise and setSpan rejects a negative start.
        val text = "ไปที่หน้าตั้งค่า"
        spannableString.setSpan(
            clickableSpan,
            textStep.indexOf(text),
            textStep.indexOf(text) + text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        binding.tvLocationProblem.setText(spannableString, TextView.BufferType.SPANNABLE)
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        binding.tvLocationProblem.setMovementMethod(LinkMovementMethod.getInstance())

        binding.tvLocationProblem.visible()
    }

    /**
     * MAIN delivery lets the handler touch views directly, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChange(event: LocationEvent) {
        // The message is shown even before the map is ready or when the event carries no location.
        binding.tvText.text = event.message

        if (map == null) return
        event.location?.also {
            binding.tvLocationProblem.gone()
            // The first fix creates the marker and zooms to level 11; later fixes only move it,
            // leaving the camera where the user put it.
            if (driverMarker == null) {
                val markerOptions =
                    MarkerOptions()
                        .position(LatLng(it.latitude, it.longitude))
                        .title(getString(R.string.driver_current))
                driverMarker = map?.addMarker(markerOptions)
                map?.moveCamera(CameraUpdateFactory.newLatLngZoom(markerOptions.position, 11f))
            } else {
                driverMarker?.position = LatLng(it.latitude, it.longitude)
            }
        } ?: run {
            // An event without a location removes the marker so no stale position is shown.
            clearMarker()
        }
    }

    companion object {
        /**
         * Used by initText for the timestamp under the start message.
         */
        private val FORMAT_DATE_TIME_DEFAULT =
            DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")

        @JvmStatic
        fun startActivity(context: Context) {
            // Unlike LocationDialogActivity, no flags are added, so this screen is pushed onto the
            // caller's existing task.
            Intent(context, LocationServiceActivity::class.java).let {
                context.startActivity(it)
            }
        }
    }
}
