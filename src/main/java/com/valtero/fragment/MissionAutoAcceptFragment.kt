/*
 * Shows a driver's auto-accept assignment, draws its check-in zone on a map, tracks the driver's
 * position and lets the driver start or leave the automatic job search. onViewCreated runs
 * initView, then initMapView, then apiGetAutoAccept. initView builds the Compose content and the
 * click listeners, initMapView requests the map asynchronously, and apiGetAutoAccept stores the
 * server data in viewModel.autoAcceptData. The start button, the zone check, the break countdown
 * and onMapReady all read that shared data, and every drawing helper does nothing until onMapReady
 * sets map. Server replies are sorted by code: 200 updates the screen, 101 ends the schedule or
 * asks to force a cancel, and any other code opens an error dialog. SearchJobScreen replaces the
 * classic layout with a ticking search timer while the view model's status is 1.
 */
package com.valtero.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.maps.android.SphericalUtil
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.valtero.R
import com.valtero.compose.dialog.ConfirmNumberDialog
import com.valtero.compose.theme.AppTheme
import com.valtero.databinding.FragmentMissionAutoAcceptBinding
import com.valtero.eventbus.AutoAcceptEvent
import com.valtero.eventbus.LocationEvent
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqCancelAutoAccept
import com.valtero.model.ReqStartAutoAccept
import com.valtero.model.ResAutoAccept
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.Utils
import com.valtero.utils.extensions.showAppSettingDialog
import com.valtero.utils.extensions.setupDarkTheme
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.formatHoursMinute
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.AutoAcceptJobViewModel
import java.time.Duration
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import timber.log.Timber
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/**
 * Zoom level used by setCamera for every camera jump in this fragment.
 */
private const val DEFAULT_ZOOM = 11f

/**
 * Implements OnMapReadyCallback so initMapView can pass the fragment itself to getMapAsync. Every
 * map-backed field below stays null until onMapReady runs.
 */
class MissionAutoAcceptFragment : Fragment(), OnMapReadyCallback {

    /**
     * Assigned in onCreate and used only by getLastKnowLocation for a one-shot read of the
     * provider's last known location.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Null until onMapReady. setAreaZone, setDriverMarker, setCamera and clearMarker all check it,
     * so they have no effect before the map exists.
     */
    private var map: GoogleMap? = null
    /**
     * Bounds of a polygon exterior. Reset to null by clearMarker along with the other map
     * references.
     */
    private var boundsPolygon: LatLngBounds? = null
    /**
     * Created once by setDriverMarker and then only moved. It is reset to null when the map is
     * cleared or the location is lost, so the next fix builds a new marker and recentres the
     * camera.
     */
    private var driverMarker: Marker? = null
    /**
     * The circle drawn by setAreaZone. btnDirection prefers its centre over the raw data
     * coordinates.
     */
    private var areaCircle: Circle? = null
    /**
     * Written by location events and by getLastKnowLocation, and read by isInZone and the start
     * button. While it is null, pressing start first fetches a fresh location.
     */
    private var lastKnownLocation: Location? = null
    /**
     * The running break countdown. It is cancelled in onPause and before each rebuild in
     * updateBreakTimeUi, so at most one timer from this fragment updates the break views at a
     * time.
     */
    private var countDownBreakTime: CountDownTimer? = null
    /**
     * Keeps the bottom inset padding from being applied more than once, even though the insets
     * listener can fire repeatedly.
     */
    private var insetsApplied = false

    /**
     * Inflated lazily with the fragment's layoutInflater on first access. onCreateView returns its
     * root.
     */
    private val binding by lazy {
        FragmentMissionAutoAcceptBinding.inflate(layoutInflater)
    }
    /**
     * Injected through Koin. It holds autoAcceptData and the Compose state values
     * (autoAcceptStatus, startTimeSearching) that the content in initView reads.
     */
    private val viewModel: AutoAcceptJobViewModel by inject()
    private val userPreference: UserPreference by inject()

    /**
     * Set to true only by getLocationPermission. updateLocationUI uses it to decide whether to
     * turn on the map's my-location layer.
     */
    private var locationPermissionGranted = false
    /**
     * Replaced as a whole by setPolygonArea and emptied by clearMarker.
     */
    private var polygonPoints = mutableListOf<LatLng>()

    /**
     * The EventBus registration spans onCreate to onDestroy rather than the view lifetime.
     * onLocationChange filters events by lifecycle state instead.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    /**
     * initView runs first so the listeners and Compose content exist before apiGetAutoAccept
     * starts observing with viewLifecycleOwner, which requires the view to exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.initView()
        this.initMapView()
        this.apiGetAutoAccept()
    }

    /**
     * Unregisters the subscription made in onCreate so EventBus keeps no reference to a destroyed
     * fragment.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The break timer is cancelled here and rebuilt in onResume, so the countdown restarts from
     * the current clock rather than missing ticks while paused.
     */
    override fun onPause() {
        countDownBreakTime?.cancel()
        super.onPause()
    }

    /**
     * Rebuilds the break countdown from the stored data. It has no effect if the data has not
     * loaded yet.
     */
    override fun onResume() {
        updateBreakTimeUi()
        super.onResume()
    }

    private fun initView() {
        // Consumes every inset. Bottom padding equal to the system bar height is added only when
        // the saved user's driverPromotions is null or empty.
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutMain) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            if (!insetsApplied) {
                if (userPreference.load()?.driverPromotions.isNullOrEmpty()) v.setPadding(
                    v.paddingLeft, v.paddingTop, v.paddingRight, systemBars.bottom
                )
                insetsApplied = true
            }
            WindowInsetsCompat.CONSUMED
        }
        // A two-digit confirmation number in 0..99, chosen once per initView. Every opening of the
        // dialog during this view's lifetime asks for the same number.
        val randomPassword = (0..99).random()
        // A Compose state, so setting it to true from the classic click listeners recomposes the
        // content and shows the dialog.
        val isOpenDialog = mutableStateOf(false)
        binding.composeView.setContent {
            AppTheme {
                Scaffold { innerPadding ->
                    ConfirmNumberDialog(
                        number = randomPassword,
                        digits = 2,
                        title = stringResource(R.string.title_search_job_confirm_number),
                        onComplete = {
                            isOpenDialog.value = false
                            getLastKnowLocation {
                                // After a correct entry, fetches a fresh location, refreshes the
                                // zone label and then sends the start request with that location.
                                // The order matters because apiStartSearch receives the location
                                // from the callback.
                                setZoneStatus()
                                apiStartSearch(it)
                            }
                        },
                        onDismiss = { isOpenDialog.value = false },
                        show = isOpenDialog.value
                    )
                    // Shown only while autoAcceptStatus is 1. It reads view-model state, so
                    // changes made in updateUIAutoAccept or updateUIStartSearch recompose it.
                    SearchJobScreen(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(innerPadding),
                        isVisible = viewModel.autoAcceptStatus.intValue == 1,
                        elapsedSeconds = viewModel.startTimeSearching.intValue,
                        showCancel = viewModel.autoAcceptData != null && !viewModel.autoAcceptData!!.pizzaHut,
                        onCancel = {
                            context?.run {
                                // Confirming here calls apiCancelAutoAccept without force. The
                                // server's 101 reply can then ask again with force.
                                val dialog = createConfirmDialog(
                                    title = null,
                                    desc = "ต้องการออกจากโหมดนี้",
                                    confirmText = getString(R.string.yes),
                                    btnConfirmColor = R.color.text_remark,
                                    onConfirmClick = {
                                        apiCancelAutoAccept()
                                        it.dismiss()
                                    },
                                    cancelText = getString(R.string.exit),
                                    btnCancelTextColor = R.color.text_remark,
                                )
                                dialog?.show()
                            }
                        },
                    )
                }
            }
        }

        // The map is normally still null at this point, so this mainly resets the stored map
        // references and hides btnDirection.
        clearMarker()
        // The warning banner starts hidden, and btnClose hides it again.
        binding.layoutWarning.gone()

        binding.btnClose.setOnClickListener {
            binding.layoutWarning.gone()
        }
        // Renders the data's info text as compact HTML. An empty string is used before data loads;
        // updateUIAutoAccept shows the icon only when info is non-null.
        binding.ivInformation.setOnClickListener {
            context?.run {
                val info =
                    viewModel.autoAcceptData?.info ?: ""
                val dialog = createConfirmDialog(
                    title = "รายละเอียดและเงื่อนไข",
                    titleColor = R.color.text_primary,
                    descHtml = HtmlCompat.fromHtml(info, HtmlCompat.FROM_HTML_MODE_COMPACT),
                    confirmText = "รับทราบข้อมูล",
                    btnConfirmColor = R.color.pastel_green,
                    onConfirmClick = { it.dismiss() },
                )
                dialog?.show()
            }
        }
        // Nothing happens before data loads. When lastStartDateTime is set, the radius check is
        // skipped and the dialog opens. Otherwise a radius of 0 means unlimited, and any other
        // radius is compared with the distance in metres. For example, radius 500 with distance
        // 620 shows the out-of-radius error, while distance 480 opens the dialog.
        binding.btnStartJobSearch.setOnClickListener {
            viewModel.autoAcceptData ?: return@setOnClickListener
            // With no known location, the button shows progress, fetches a location and repeats
            // the checks inside the callback. The return keeps the branch below from running with
            // a null location.
            if (lastKnownLocation == null) {
                loadingUI()
                getLastKnowLocation {
                    // getLastKnowLocation stores lastKnownLocation before it calls onSuccess, so
                    // the location is non-null inside this callback.
                    if (viewModel.autoAcceptData!!.lastStartDateTime == null) {
                        val currentLocation = LatLng(
                            lastKnownLocation!!.latitude,
                            lastKnownLocation!!.longitude
                        )
                        val distance = SphericalUtil.computeDistanceBetween(
                            currentLocation, LatLng(
                                viewModel.autoAcceptData!!.latitude,
                                viewModel.autoAcceptData!!.longitude
                            )
                        )
                        // A radius of 0 skips the distance test entirely.
                        if (viewModel.autoAcceptData?.radius == 0) {
                            isOpenDialog.value = true
                        } else if (distance > (viewModel.autoAcceptData?.radius
                                ?: 0)
                        ) updateUIError("คุณอยู่นอกรัศมีของระบบการค้นหางานอัตโนมัติ")
                        else isOpenDialog.value = true


                    } else {
                        isOpenDialog.value = true
                    }

                    // Progress is hidden here only on the success path. A failed location read
                    // hides it through updateUIError or the failure listener.
                    binding.loadProgress.gone()
                }
                return@setOnClickListener
            }
            // The same decision as in the callback, using the location already held, with early
            // returns in place of else branches.
            if (viewModel.autoAcceptData!!.lastStartDateTime == null) {
                val currentLocation =
                    LatLng(lastKnownLocation!!.latitude, lastKnownLocation!!.longitude)
                val distance = SphericalUtil.computeDistanceBetween(
                    currentLocation, LatLng(
                        viewModel.autoAcceptData!!.latitude,
                        viewModel.autoAcceptData!!.longitude
                    )
                )
                if (viewModel.autoAcceptData?.radius == 0) {
                    isOpenDialog.value = true
                    return@setOnClickListener
                }
                if (distance > (viewModel.autoAcceptData?.radius ?: 0)) {
                    updateUIError("คุณอยู่นอกรัศมีของระบบการค้นหางานอัตโนมัติ")
                    return@setOnClickListener
                }
                isOpenDialog.value = true
            } else {
                isOpenDialog.value = true
            }
        }
        // The classic-layout cancel button; its visibility comes from cancelable in
        // updateUIAutoAccept. Confirming starts a non-forced cancel.
        binding.btnCancel.setOnClickListener {
            val dialog = it.context.createConfirmDialog(
                title = null,
                desc = "ต้องการออกจากโหมดนี้",
                confirmText = getString(R.string.yes),
                btnConfirmColor = R.color.text_remark,
                onConfirmClick = {
                    apiCancelAutoAccept()
                    it.dismiss()
                },
                cancelText = getString(R.string.exit),
                btnCancelTextColor = R.color.text_remark,
            )
            dialog.show()

        }
        // Opens the external map at the drawn circle's centre. If no circle is stored, for example
        // after clearMarker, it falls back to the data's coordinates; with no data loaded it does
        // nothing.
        binding.btnDirection.setOnClickListener {
            areaCircle?.run {
                Utils.openGoogleMap(
                    activity,
                    center.latitude,
                    center.longitude
                )
            } ?: run {
                viewModel.autoAcceptData?.apply {
                    Utils.openGoogleMap(activity, latitude, longitude)
                }
            }
        }
    }

    /**
     * The map comes from the child fragment with id map, and the GoogleMap is delivered later to
     * onMapReady.
     */
    private fun initMapView() {
        val mapFragment =
            childFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
    }

    /**
     * Stores the map, applies the dark style and the UI switches, then draws anything that depends
     * on data which arrived earlier.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        googleMap.setupDarkTheme(binding.root.context)
        map?.uiSettings?.run {
            isMapToolbarEnabled = false
            isZoomControlsEnabled = true
            isZoomGesturesEnabled = true
            isMyLocationButtonEnabled = false
        }
        // On the first call the permission flag is usually false, so updateLocationUI checks
        // permission, which turns the layer on if access is already granted.
        updateLocationUI()
        // Data that arrived before the map was ready has its zone drawn now.
        viewModel.autoAcceptData?.run {
            if (lastStartDateTime == null) setAreaZone(LatLng(latitude, longitude), radius)
        }
    }

    /**
     * Only checks access and never requests it; both fine and coarse access must be granted. When
     * they are, it sets the flag and calls updateLocationUI again, which then enables the layer.
     * Otherwise nothing changes.
     */
    private fun getLocationPermission() {
        if (ContextCompat.checkSelfPermission(
                this.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this.requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationPermissionGranted = true
            updateLocationUI()
        }
    }

    /**
     * Turns the my-location layer on or off. Enabling it needs location access, hence the
     * SecurityException catch that only logs.
     */
    private fun updateLocationUI() {
        try {
            map?.run {
                if (locationPermissionGranted) {
                    isMyLocationEnabled = true

                } else {
                    isMyLocationEnabled = false
                    // Clears any stored fix whenever permission is not yet known to be granted.
                    lastKnownLocation = null
                    getLocationPermission()
                }
            }
        } catch (e: SecurityException) {
            Timber.e(e)
        }
    }

    /**
     * Delivered on the main thread, so marker and view calls inside are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChange(event: LocationEvent) {
        // Fixes arriving while not resumed are dropped and the driver marker is removed. Any null
        // location removes it as well.
        if (event.location != null && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            lastKnownLocation = event.location
            setDriverMarker()
        } else {
            driverMarker?.remove()
            driverMarker = null
        }
        // Runs in every case, so the zone label always reflects the latest location state,
        // including after the marker is removed.
        setZoneStatus()
    }

    private fun setPolygonArea() {
        viewModel.autoAcceptData?.area?.coordinates?.apply {
            if (isNotEmpty()) {
                val polygon = first()

                val polygonPointTemp = mutableListOf<LatLng>()
                val latLngBuilder = LatLngBounds.Builder()
                polygon.exterior.forEach { p ->

                    LatLng(p.values[1].toDouble(), p.values[0].toDouble()).apply {
                        polygonPointTemp.add(this)
                        latLngBuilder.include(this)
                    }
                }

                clearMarker()
                map?.addPolygon(
                    PolygonOptions().addAll(polygonPointTemp).strokeWidth(0f)
                        .fillColor(Color.parseColor("#5500FF00"))
                )
                polygon.holes.forEach { hole ->
                    map?.addPolygon(PolygonOptions().addAll(mutableListOf<LatLng>().apply {
                        hole.forEach { h ->
                            add(LatLng(h.values[1].toDouble(), h.values[0].toDouble()))
                        }
                    }).strokeWidth(0f).fillColor(Color.parseColor("#5500FF00")))
                }
                boundsPolygon = latLngBuilder.build()
                polygonPoints = polygonPointTemp
                areaCircle = null
                map?.addMarker(MarkerOptions().apply { position(boundsPolygon!!.center) })
                return
            }
        }

        binding.tvZoneStatus.apply {
            text = "ไม่มีข้อมูลสถานที่"
            setBackgroundColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.pink
                )
            )
            setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.text_dark_red
                )
            )
            background.alpha = 150
        }
        clearMarker()
        lastKnownLocation?.run {
            val currentLocation = LatLng(latitude, longitude)
            val markerOptions = MarkerOptions().position(currentLocation)
                .title(getString(R.string.driver_current))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_sk_marker))
                .anchor(0.5f, 0.5f).rotation(bearing)
            driverMarker = map?.addMarker(markerOptions)
            setCamera(currentLocation)
        }
    }

    /**
     * Draws a circle of radius metres and a marker at its centre. It adds to whatever the map
     * already shows; clearMarker is what removes shapes. It does nothing while map is null.
     */
    private fun setAreaZone(centerLatLng: LatLng, radius: Int) {
        map?.run {
            val circleOptions = CircleOptions()
            circleOptions.center(centerLatLng)
            circleOptions.radius(radius.toDouble())
            circleOptions.strokeWidth(0f)
            circleOptions.fillColor(Color.parseColor("#55FF0000"))

            areaCircle = addCircle(circleOptions)
            map?.addMarker(MarkerOptions().apply { position(centerLatLng) })
        }
    }

    /**
     * The first fix creates the marker, rotated by the fix's bearing, and jumps the camera to it.
     * Later fixes only move and rotate the marker, so the camera does not follow the driver.
     */
    private fun setDriverMarker() {
        if (map == null) return
        lastKnownLocation?.run {
            val currentLocation = LatLng(latitude, longitude)
            if (driverMarker == null) {
                val markerOptions = MarkerOptions().position(currentLocation)
                    .title(getString(R.string.driver_current))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_sk_marker))
                    .anchor(0.5f, 0.5f).rotation(bearing)
                driverMarker = map!!.addMarker(markerOptions)
                setCamera(driverMarker!!.position)
                return
            }
            driverMarker?.let {
                it.position = currentLocation
                it.rotation = bearing
            }
        }
    }

    /**
     * Jumps without animation to the point at DEFAULT_ZOOM.
     */
    private fun setCamera(latLng: LatLng) {
        map?.run {
            moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    latLng, DEFAULT_ZOOM
                )
            )
        }
    }

    /**
     * Removes every map object, including the zone circle and its marker, and resets all
     * references so the next location fix recreates the driver marker.
     */
    private fun clearMarker() {
        map?.clear()
        driverMarker = null
        polygonPoints.clear()
        boundsPolygon = null
        areaCircle = null
        binding.btnDirection.gone()
    }

    /**
     * Sends a cancel for the current assignment, using id 0 when no data is loaded. The first
     * attempt is not forced; code 101 shows the server's text and retries with isForce true if the
     * driver confirms.
     */
    private fun apiCancelAutoAccept(isForce: Boolean = false) {

        viewModel.apiCancelAutoAccept(
            ReqCancelAutoAccept(
                valteroId = userPreference.forceLoad().valteroId,
                autoAcceptId = viewModel.autoAcceptData?.id ?: 0,
                force = isForce
            )
        ).observe(viewLifecycleOwner) {
            when (it) {
                is State.Loading -> loadingUI()
                is State.Success -> {
                    when (it.data.code) {
                        200 -> {
                            // Progress stays visible until the success dialog is confirmed.
                            // Confirming cancels the local schedule entry, hides progress and
                            // posts AutoAcceptEvent.
                            context?.createConfirmDialog(
                                title = getString(R.string.alert),
                                desc = "ยกเลิกสำเร็จ",
                                confirmText = getString(R.string.OK),
                                onConfirmClick = {
                                    userPreference.cancelAutoAcceptSchedule(
                                        autoAcceptId = viewModel.autoAcceptData?.id ?: 0
                                    )
                                    binding.loadProgress.gone()
                                    it.dismiss()
                                    EventBus.getDefault().post(AutoAcceptEvent())
                                },
                            )?.show()
                        }
                        // Progress is hidden before the choice. Only the confirm button triggers
                        // the forced retry; cancelling just closes the dialog.
                        101 -> {
                            binding.loadProgress.gone()
                            context?.createConfirmDialog(
                                title = getString(R.string.alert),
                                titleColor = R.color.bg_red,
                                desc = it.data.desc,
                                cancelText = getString(R.string.cancel),
                                btnCancelTextColor = R.color.bg_red,
                                confirmText = getString(R.string.OK),
                                btnConfirmColor = R.color.bg_red,
                                onConfirmClick = { dialog ->
                                    apiCancelAutoAccept(isForce = true)
                                    dialog.dismiss()
                                },

                            )?.show()
                        }
                        else -> updateUIError(it.data.desc)
                    }
                }
                is State.Error -> updateUIError(it.message)
            }
        }
    }

    /**
     * Loads the assignment for the saved user's valteroId. Results are observed with
     * viewLifecycleOwner, so they stop arriving once the view is destroyed.
     */
    private fun apiGetAutoAccept() {

        viewModel.getAutoAccept(userPreference.forceLoad().valteroId)
            .observe(viewLifecycleOwner) {
                when (it) {
                    is State.Loading -> loadingUI()
                    is State.Success -> updateUIAutoAccept(it.data)
                    is State.Error -> updateUIError(it.message)
                }
            }
    }

    /**
     * Code 200 stores the data and refreshes every section, 101 ends the schedule, and any other
     * code shows the server description.
     */
    private fun updateUIAutoAccept(data: BaseResponseMessage<ResAutoAccept>) {
        when (data.code) {
            101 -> {
                // The dialog cannot be dismissed. Confirming removes the local schedule and
                // replaces this fragment with MissionNewJobFragment in the parent container.
                updateUIError(data.desc, isConfirm = true) {
                    userPreference.removeAutoAcceptSchedule()
                    redirectParentFragment(MissionNewJobFragment())
                }
            }
            200 -> {
                viewModel.autoAcceptData = data.item
                // Offset of the local clock from the server, in seconds. For example, server
                // 10:00:00 and local 10:00:30 give 30, which the break timer subtracts to estimate
                // server time.
                viewModel.diffServerTimeSec =
                    Duration.between(data.item.serverDateTime, LocalDateTime.now()).seconds
                val startTime = data.item.startDateTime.formatHoursMinute()
                val endTime = data.item.endDateTime.formatHoursMinute()
                binding.loadProgress.gone()

                userPreference.updateAutoAcceptSchedule(
                    data.item.id, data.item.startDateTime, data.item.endDateTime
                )
                binding.btnCancel.isVisible = data.item.cancelable
                viewModel.autoAcceptStatus.intValue = data.item.status
                // Reset to 0 first. If a search already started, the value becomes the seconds
                // from lastStartDateTime to the local now, which TimeCounting uses as its starting
                // count.
                viewModel.startTimeSearching.intValue = 0
                data.item.lastStartDateTime?.apply {
                    viewModel.startTimeSearching.intValue =
                        ChronoUnit.SECONDS.between(this, LocalDateTime.now()).toInt()
                }

                val nowDateTime = LocalDateTime.now()

                // Status 1 means searching. The classic layout is hidden so the Compose
                // SearchJobScreen is what remains visible.
                binding.layoutMain.isGone = data.item.status == 1
                binding.tvTime.text =
                    getString(R.string.time_range, startTime, endTime)
                binding.tvArea.text = data.item.locationName.orEmpty().run {
                    ifBlank { getString(R.string.data_empty) }
                }
                binding.tvCheckIn.text = data.item.checkInName.orEmpty().run {
                    ifBlank { getString(R.string.data_empty) }
                }
                binding.ivInformation.isVisible = data.item.info != null
                // When the data's flag checked here is set and the start time has already passed,
                // cancel is hidden even if cancelable was true.
                if (viewModel.autoAcceptData?.pizzaHut == true && data.item.startDateTime.isBefore(
                        nowDateTime
                    )
                ) {
                    binding.btnCancel.gone()
                }
                // Once a search has started, the map, zone label and directions are hidden and
                // only the start notice shows; otherwise the zone is drawn.
                if (data.item.lastStartDateTime != null) {
                    binding.map.gone()
                    binding.tvZoneStatus.gone()
                    binding.btnDirection.gone()
                    binding.tvCanStart.visible()
                } else {
                    // The circle is drawn here if the map is already set when the data arrives;
                    // otherwise onMapReady draws it, because setAreaZone does nothing while map is null.
                    setAreaZone(LatLng(data.item.latitude, data.item.longitude), data.item.radius)
                    binding.map.visible()
                    binding.tvZoneStatus.visible()
                    binding.btnDirection.visible()
                    binding.tvCanStart.gone()
                }

                // Both run again because they read the data just stored.
                updateBreakTimeUi()
                setZoneStatus()
            }
            else -> updateUIError(data.desc)
        }
    }

    /**
     * Hides the break views when there are no break minutes, no completed job or a job is in hand.
     * The timer is built only when status is not 1; otherwise the views keep their previous
     * visibility. The timer runs for Long.MAX_VALUE milliseconds and ticks every second until it
     * is cancelled.
     */
    private fun updateBreakTimeUi() {
        viewModel.autoAcceptData?.run {
            // Stops the previous timer before a new one is created.
            countDownBreakTime?.run { cancel() }
            binding.run {
                if (allBreakDurationMinutes <= 0 || lastCompleteJobDateTime == null || haveJob) {
                    tvTitleBreakTime.gone()
                    tvBreakTime.gone()
                    return@updateBreakTimeUi
                }
                if (status != 1) {
                    // Shows the minutes already used out of the total. For example, 600 seconds
                    // with 30 total reads 10/30.
                    val breakTitleFormat = "เวลาพัก (${breakDurationSeconds / 60}/${allBreakDurationMinutes} นาที)"
                    tvTitleBreakTime.visible()
                    tvBreakTime.visible()
                    countDownBreakTime = object : CountDownTimer(Long.MAX_VALUE, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            // Local time shifted by the stored offset to approximate the server
                            // clock.
                            val nowTime =
                                LocalDateTime.now().minusSeconds(viewModel.diffServerTimeSec)
                            // The moment the waiting period after the last completed job ends, and
                            // break time starts to count.
                            val endBreakTime =
                                lastCompleteJobDateTime?.plusSeconds(awaitingTimeSeconds.toLong())
                            // After that moment, the shown time is the elapsed time plus the break
                            // already used. For example, an end at 10:05, now 10:07 and 120 used
                            // seconds give 04:00.
                            if (nowTime.isAfter(endBreakTime)) {
                                val duration = Duration.between(
                                    endBreakTime,
                                    nowTime.plusSeconds(breakDurationSeconds.toLong())
                                )
                                tvTitleBreakTime.text =
                                    "เวลาพัก (${allBreakDurationMinutes} นาที)"
                                // Whole minutes, plus the seconds left over after removing them.
                                val minutes = duration.toMinutes()
                                val seconds = duration.seconds % 60
                                tvBreakTime.text =
                                    String.format("%02d:%02d นาที", minutes, seconds)

                                // With 30 total minutes: below 25 uses the normal colour, 25 to 29
                                // or exactly 30:00 uses the warning colour, and anything beyond
                                // uses the remark colour.
                                if (minutes < (allBreakDurationMinutes - 5)) {
                                    tvBreakTime.setTextColor(
                                        ContextCompat.getColor(
                                            tvBreakTime.context,
                                            R.color.black_87
                                        )
                                    )
                                } else if (minutes >= (allBreakDurationMinutes - 5) &&
                                    minutes < (allBreakDurationMinutes) ||
                                    (minutes.toInt() == allBreakDurationMinutes && seconds == 0L)
                                ) {
                                    tvBreakTime.setTextColor(
                                        ContextCompat.getColor(
                                            tvBreakTime.context,
                                            R.color.text_warning
                                        )
                                    )
                                } else {
                                    tvBreakTime.setTextColor(
                                        ContextCompat.getColor(
                                            tvBreakTime.context,
                                            R.color.text_remark
                                        )
                                    )
                                }
                            } else {
                                // Before the waiting period ends, this counts down to it. It shows
                                // minutes and seconds while at least a minute is left, and seconds
                                // alone after that.
                                val duration =
                                    Duration.between(nowTime, endBreakTime)
                                val minutes = duration.toMinutes()
                                val seconds = duration.seconds % 60
                                if (minutes > 0) {
                                    tvTitleBreakTime.text = breakTitleFormat
                                    tvBreakTime.text =
                                        String.format(
                                            "กรุณากดค้นหาใน %d:%02d นาที",
                                            minutes,
                                            seconds
                                        )
                                } else {
                                    tvTitleBreakTime.text = breakTitleFormat
                                    tvBreakTime.text = "กรุณากดค้นหาใน $seconds วินาที"
                                }
                                tvBreakTime.setTextColor(
                                    ContextCompat.getColor(
                                        tvBreakTime.context,
                                        R.color.text_remark
                                    )
                                )
                            }
                        }

                        override fun onFinish() {
                        }
                    }.start()
                }
            }
        }
    }

    /**
     * Calls isInZone for each of the background, text colour and label, so all three agree unless
     * state changes in between.
     */
    private fun setZoneStatus() {
        val colorBgText: Int = if (isInZone()) {
            ContextCompat.getColor(binding.root.context, R.color.bg_green)
        } else {
            ContextCompat.getColor(binding.root.context, R.color.pink)
        }
        val colorText: Int = if (isInZone()) {
            ContextCompat.getColor(binding.root.context, R.color.text_dark_green)
        } else {
            ContextCompat.getColor(binding.root.context, R.color.text_dark_red)
        }
        val statusText = if (isInZone()) "อยู่ในจุดเช็คอิน" else "อยู่นอกจุดเช็คอิน"

        binding.tvZoneStatus.apply {
            text = statusText
            setBackgroundColor(colorBgText)
            setTextColor(colorText)
            background.alpha = 150
        }
    }

    /**
     * Returns false without a location or data. Returns true once a search has started or when the
     * radius is 0. Otherwise the test is inclusive: radius 300 with distance exactly 300 counts as
     * inside, matching the start button, which rejects only distances above the radius.
     */
    private fun isInZone(): Boolean {
        lastKnownLocation?.run {
            if (viewModel.autoAcceptData == null) return false
            if (viewModel.autoAcceptData!!.lastStartDateTime != null) return true
            val currentLocation = LatLng(latitude, longitude)
            val distance = SphericalUtil.computeDistanceBetween(
                currentLocation, LatLng(
                    viewModel.autoAcceptData!!.latitude,
                    viewModel.autoAcceptData!!.longitude
                )
            )
            if (viewModel.autoAcceptData?.radius == 0) {
                return true
            } else if (distance <= (viewModel.autoAcceptData?.radius ?: 0)) {
                return true
            }
        }
        return false
    }

    /**
     * Called from the dialog's onComplete after a location fetch. A null location would be sent as
     * 0.0 for both coordinates, and autoAcceptData must already be loaded.
     */
    private fun apiStartSearch(location: Location?) {
        viewModel.startAutoAccept(
            ReqStartAutoAccept(
                userPreference.forceLoad().valteroId,
                viewModel.autoAcceptData!!.id,
                location?.latitude ?: 0.0,
                location?.longitude ?: 0.0
            )
        ).observe(viewLifecycleOwner) {
            when (it) {
                is State.Loading -> loadingUI()
                is State.Success -> updateUIStartSearch(it.data)
                is State.Error -> updateUIError(it.message)
            }
        }
    }

    /**
     * On 200, sets the searching status to 1 locally and resets the timer to 0 without refetching,
     * so SearchJobScreen appears and the classic layout hides.
     */
    private fun updateUIStartSearch(data: BaseResponseMessage<Any>) {
        when (data.code) {
            101 -> {
                updateUIError(data.desc, isConfirm = true) {
                    userPreference.removeAutoAcceptSchedule()
                    redirectParentFragment(MissionNewJobFragment())
                }
            }
            200 -> {
                binding.loadProgress.gone()
                viewModel.autoAcceptStatus.intValue = 1
                viewModel.startTimeSearching.intValue = 0
                binding.layoutMain.gone()
            }
            else -> updateUIError(data.desc)
        }
    }

    /**
     * Replaces whatever occupies main_content in the parent manager, which takes this fragment off
     * screen.
     */
    private fun redirectParentFragment(fragment: Fragment) {
        parentFragmentManager.beginTransaction().apply {
            replace(R.id.main_content, fragment)
            commit()
        }
    }

    /**
     * Always hides progress before showing the dialog. With isConfirm set, the dialog cannot be
     * dismissed, so confirming, which runs onConfirm, is the only way out.
     */
    private fun updateUIError(
        message: String?, isConfirm: Boolean = false, onConfirm: (() -> Unit)? = null
    ) {
        binding.loadProgress.gone()
        requireActivity().createConfirmDialog(
            title = null,
            desc = message,
            confirmText = getString(R.string.OK),
            onConfirmClick = {
                it.dismiss()
                onConfirm?.invoke()
            },
            cancelable = !isConfirm,
        ).show()
    }

    /**
     * Shows progress. The success, error and location handlers are what hide it again.
     */
    private fun loadingUI() {
        binding.loadProgress.visible()
    }

    /**
     * Requests fine and coarse access through Dexter. A permanent denial hides progress and opens
     * the settings dialog; if either access is granted, the provider's last location is read. A
     * null fix or one at exactly 0,0 is treated as a failure, and onSuccess runs only for a usable
     * fix, after it is stored.
     */
    @SuppressLint("MissingPermission")
    private fun getLastKnowLocation(onSuccess: (location: Location) -> Unit) {
        val permissions = mutableListOf(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        Dexter.withContext(context).withPermissions(permissions).withListener(object :
            MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (report.isAnyPermissionPermanentlyDenied) {
                    binding.loadProgress.gone()
                    activity?.let {
                        it.showAppSettingDialog(
                            getString(R.string.login_need_permission)
                        )
                    }
                } else if (ActivityCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                        requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {

                    fusedLocationClient.lastLocation.addOnSuccessListener { loc ->
                        if (loc == null || (loc.latitude == 0.0 && loc.longitude == 0.0)) {
                            updateUIError(getString(R.string.error_get_location))
                        } else {
                            lastKnownLocation = loc
                            onSuccess(loc)
                        }
                    }.addOnFailureListener {
                        // A failed read only hides progress; onSuccess is not called.
                        binding.loadProgress.gone()
                    }
                } else {
                    binding.loadProgress.gone()
                }
            }

            override fun onPermissionRationaleShouldBeShown(
                permissions: List<PermissionRequest>, token: PermissionToken?
            ) {
                // Continues straight to the system prompt without showing a rationale first.
                token?.continuePermissionRequest()
            }

        }).onSameThread().check()
    }
}

/**
 * Emits nothing when isVisible is false, so toggling the status removes the whole column.
 */
@Composable
fun SearchJobScreen(
    isVisible: Boolean, showCancel: Boolean, modifier: Modifier = Modifier,
    elapsedSeconds: Int = 0, onCancel: () -> Unit
) {
    if (!isVisible) return
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        CircularProgressIndicator(
            modifier = Modifier.size(50.dp),
            color = if (MaterialTheme.colors.isLight) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface,
            strokeWidth = 4.dp
        )
        Text(
            text = stringResource(id = R.string.searching_job),
            style = MaterialTheme.typography.h5.copy(color = MaterialTheme.colors.onBackground)
        )
        // elapsedSeconds seeds the counter, letting a search that started earlier continue from
        // its real elapsed time.
        TimeCounting(elapsedSeconds)
        if (showCancel) {
            TextButton(onClick = { onCancel() }) {
                Text(text = stringResource(id = R.string.cancel))
            }
        }
    }
}

/**
 * The remembered count is seeded from elapsedSeconds on the first composition only. Later values
 * of the parameter are ignored while this stays in composition.
 */
@Composable
private fun TimeCounting(elapsedSeconds: Int = 0) {
    var ticks by remember { mutableIntStateOf(elapsedSeconds) }

    // Keyed on the tick count, so the effect restarts and advances once per second
    LaunchedEffect(ticks) {
        delay(1000L)
        ticks++
    }

    // For example, 125 ticks split into 2 minutes and 5 seconds for the hour_min string.
    val minutes = ticks / 60
    val seconds = ticks % 60

    Text(
        text = stringResource(id = R.string.hour_min, minutes, seconds),
        color = ComposeColor.Gray,
        style = MaterialTheme.typography.h5
    )
}

/**
 * A preview of the searching layout with fixed sample values 2 and 3 in place of a live counter.
 */
@Preview
@Composable
private fun PreviewSearchJobContent() {
    AppTheme {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(32.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(50.dp),
                color = if (MaterialTheme.colors.isLight) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface,
                strokeWidth = 4.dp
            )
            Text(
                text = stringResource(id = R.string.searching_job),
                style = MaterialTheme.typography.h5.copy(color = MaterialTheme.colors.onBackground)
            )
            Text(
                text = stringResource(id = R.string.hour_min,2, 3),
                color = ComposeColor.Gray, style = MaterialTheme.typography.h5
            )
        }
    }
}
