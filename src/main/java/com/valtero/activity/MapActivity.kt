/*
 * Shows a mission's task points and the device's live location on a Google map. The companion's
 * startActivity puts a page name and a parcelable mission into the intent, and onCreate reads them
 * back. If the mission or its task list is missing, onCreate shows an error toast and finishes.
 * Otherwise initView fits the back button to the system bars and requests the map asynchronously.
 * When the map is ready and location permission is granted, onMapReady draws one numbered marker
 * per task and keeps a single rotating marker on the latest location fix.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityMapBinding
import com.valtero.model.MissionDetail
import com.valtero.utils.MissionTabs
import com.valtero.utils.extensions.px
import com.valtero.utils.extensions.setupDarkTheme

class MapActivity : BaseActivity(), OnMapReadyCallback {

    private val binding by lazy {
        ActivityMapBinding.inflate(layoutInflater)
    }

    /**
     * Set on the first location fix, so the camera moves to the device only once and later fixes
     * just move the marker.
     */
    private var animateCenter: Boolean = false
    /**
     * Created on the first fix, then only its position and rotation are updated, so the map never
     * holds more than one location marker.
     */
    private var driverLocation: Marker? = null
    /**
     * When true, task markers get no title and no open info window.
     */
    private var isMissionNew: Boolean = false
    private var mission: MissionDetail? = null

    companion object {

        private const val PAGE = "PAGE"
        private const val MISSION = "MISSION"

        @JvmStatic
        fun startActivity(context: Context, page: String, mission: MissionDetail?) {
            val intent = Intent(context, MapActivity::class.java).apply {
                putExtra(PAGE, page)
                putExtra(MISSION, mission)
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        intent?.let {
            isMissionNew = MissionTabs.NEW == MissionTabs.valueOf(it.getStringExtra(PAGE) ?: "")
            mission = it.getParcelableExtra(MISSION)
        }

        // Finishing here means initView never runs and the map is never requested, so onMapReady
        // can rely on a mission with tasks.
        if (null == mission || mission!!.tasks.isNullOrEmpty()) {
            Toast.makeText(this, getString(R.string.error_server), Toast.LENGTH_SHORT).show()
            finish()
        } else
            initView()
    }

    private fun initView() {
        enableEdgeToEdge()
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        controller.isAppearanceLightStatusBars = false
        // The margin is the inset plus the fixed margin; for example, a 24 px status bar gives
        // topMargin = 24 + 8.px. Returning CONSUMED keeps the insets from passing further down
        // from this view.
        ViewCompat.setOnApplyWindowInsetsListener(binding.fabBack) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val defaultMargin = 8.px
            (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                leftMargin = systemBars.left + defaultMargin
                topMargin = systemBars.top + defaultMargin
                view.layoutParams = this
            }
            WindowInsetsCompat.CONSUMED
        }
        binding.fabBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        (supportFragmentManager.findFragmentById(R.id.map) as? SupportMapFragment)?.getMapAsync(this)
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Either fine or coarse permission is enough. Without both, no location layer, dark theme
        // or task markers are applied.
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.isMyLocationEnabled = true
            googleMap.setupDarkTheme(this)
            googleMap.setOnMyLocationChangeListener {
                val driverLocationPosition = LatLng(it.latitude, it.longitude)
                if (null == driverLocation) {
                    // Anchoring at 0.5, 0.5 centres the icon on the fix, so the bearing rotation
                    // turns it in place.
                    driverLocation = googleMap.addMarker(
                        MarkerOptions()
                            .position(driverLocationPosition)
                            .title(getString(R.string.My_Location))
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_sk_marker))
                            .anchor(0.5f, 0.5f)
                            .rotation(it.bearing)
                    )
                } else {
                    driverLocation?.position = driverLocationPosition
                    driverLocation?.rotation = it.bearing
                }
                if (!animateCenter) {
                    animateCenter = true
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(driverLocationPosition, 11.0f))
                }
            }

            val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
            var point: LatLng? = null
            // One inflated layout is reused for every task. Each pass overwrites its image and
            // number and then snapshots it to a bitmap, so the snapshot must happen before the
            // next task changes it.
            val markerLayout = inflater.inflate(R.layout.marker_point, null)
            val pillText = markerLayout.findViewById<TextView>(R.id.tv_pin)!!
            val pillImage = markerLayout.findViewById<ImageView>(R.id.imgPin)!!
            mission?.tasks?.forEach {
                val taskType = it.type
                val taskNo = it.taskNo
                val taskName = it.name
                val taskPoint = LatLng(it.latitude, it.longitude)
                // After the loop this holds the last task's position, which is where the camera is
                // moved.
                point = taskPoint
                // Only type "S" gets the start icon; every other type gets the end icon.
                val resource = if ("S" == taskType) {
                    R.drawable.ic_start_point
                } else {
                    R.drawable.ic_end_point
                }
                pillImage.setImageResource(resource)
                val no = taskNo.toString()
                // The z-index is the negated task number, so lower numbers draw on top: task 1 at
                // -1 covers task 3 at -3.
                val marker = googleMap.addMarker(
                    MarkerOptions()
                        .position(taskPoint)
                        .zIndex(-taskNo.toFloat())
                        .icon(BitmapDescriptorFactory.fromBitmap(translateViewToBitmap(markerLayout.apply { pillText.text = no })))
                )
                // Titles are set only on markers that were actually added, and each is shown at
                // once.
                if (!isMissionNew && marker != null) {
                    marker.title = taskName
                    marker.showInfoWindow()
                }
            }
            point?.let {
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(it, 11.0f))
            }
        }
    }

    private fun translateViewToBitmap(view: View): Bitmap {
        // The view is measured, a bitmap of the measured size is created, and the view is laid out
        // at the origin and drawn into it. A measured width or height of zero makes createBitmap
        // throw.
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)
        return bitmap
    }

}
