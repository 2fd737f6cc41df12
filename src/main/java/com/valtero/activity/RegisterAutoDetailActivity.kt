/*
 * Shows one auto-accept slot on a map with a bottom sheet of its details, and lets the driver
 * reserve the slot or cancel a reservation. The slot id and reserved flag come from the launching
 * Intent. Startup runs onCreate, then initView, which asks for the map asynchronously. onMapReady
 * then calls apiNewAutoAccept, which stores the fetched detail in the view model and calls
 * updateUI to fill the texts and draw shapes through drawPolygonArea. The action button opens a
 * confirm dialog that leads to the reserve or cancel call; on success each call updates
 * UserPreference, posts an EventBus event and finishes with a RESULT_OK intent. Driver positions
 * arrive separately through onLocationChange and are drawn as their own marker.
 */
package com.valtero.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.enableEdgeToEdge
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Lifecycle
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
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityRegisterAutoDetailBinding
import com.valtero.eventbus.AutoAcceptEvent
import com.valtero.eventbus.LocationEvent
import com.valtero.eventbus.MissionPagerEvent
import com.valtero.model.Area
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqCancelAutoAccept
import com.valtero.model.ReqReserveAutoAccept
import com.valtero.model.ResNewAutoAcceptDetail
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.formatDateDefault
import com.valtero.utils.extensions.formatDefault
import com.valtero.utils.extensions.formatHoursMinute
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.setMarginTop
import com.valtero.utils.extensions.setupDarkTheme
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.RegisterAutoDetailViewModel
import java.time.LocalDateTime
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements OnMapReadyCallback so initView can pass the activity itself to getMapAsync. Every
 * step that needs the map, including the detail fetch, waits for onMapReady.
 */
class RegisterAutoDetailActivity : BaseActivity(), OnMapReadyCallback {

    companion object {

        /**
         * Extra key for the slot id; onCreate reads it with a default of 0 when it is absent.
         */
        const val ARG_AUTO_ID = "ARG_AUTO_ID"
        /**
         * Extra key for the reserved flag; onCreate reads it with a default of false, which gives
         * the reserve flow.
         */
        const val ARG_RESERVED = "ARG_RESERVED"

        @JvmStatic
        fun buildIntent(context: Context, autoId: Int, reserved: Boolean): Intent {
            val intent = Intent(context, RegisterAutoDetailActivity::class.java)
            intent.putExtra(ARG_AUTO_ID, autoId)
            intent.putExtra(ARG_RESERVED, reserved)
            return intent
        }

    }

    /**
     * Inflated lazily on first access, which happens in onCreate's setContentView, before initView
     * touches any view.
     */
    private val binding by lazy { ActivityRegisterAutoDetailBinding.inflate(layoutInflater) }
    private val viewModel by viewModel<RegisterAutoDetailViewModel>()
    private val userPreference by inject<UserPreference>()

    /**
     * Stays null until onMapReady. Every drawing call goes through ?., so shape or marker work
     * attempted before then does nothing.
     */
    private var map: GoogleMap? = null
    /**
     * The check-in marker, circle and area polygon are reassigned on each drawPolygonArea call,
     * and the chip listeners toggle their visibility.
     */
    private var checkInMarker: Marker? = null
    private var checkInCircle: Circle? = null
    private var areaPolygon: Polygon? = null

    /**
     * Only written by onLocationChange while the activity is resumed. setDriverMarker reads it as
     * its single input.
     */
    private var lastKnownLocation: Location? = null
    /**
     * Created once by setDriverMarker and then moved in place. clearMarker nulls it so that the
     * next location creates a new marker.
     */
    private var driverMarker: Marker? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(binding.root)

        // The view model holds both values, so later methods read viewModel.autoId and
        // viewModel.reserved instead of the Intent.
        viewModel.autoId = intent.getIntExtra(ARG_AUTO_ID, 0)
        viewModel.reserved = intent.getBooleanExtra(ARG_RESERVED, false)

        // Back first collapses an expanded sheet and only finishes the activity from any other
        // state. Clicking ivOpen reuses its toggle, which moves an expanded sheet to collapsed.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val bottom = BottomSheetBehavior.from(binding.bottomSheet)
                if (bottom.state == BottomSheetBehavior.STATE_EXPANDED) {
                    binding.ivOpen.performClick()
                } else {
                    finish()
                }
            }

        });

        initView()
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // Closes the loading dialog that initView opened before getMapAsync.
        dismissLoadingDialog()
        map = googleMap
        // If neither fine nor coarse location is granted, the method returns here, before styling
        // the map and before fetching the slot detail.
        if ((ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            && (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        ) {
            return
        }
        googleMap.setupDarkTheme(this)
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isZoomGesturesEnabled = true

        // The detail is fetched only after map is assigned, so drawPolygonArea has a map to draw
        // on when the response arrives.
        apiNewAutoAccept()
    }

    private fun initView() = with(binding) {
        // Stays visible until onMapReady dismisses it; the Loading states of the API calls show it
        // again.
        showLoadingDialog()
        val mapFragment: SupportMapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this@RegisterAutoDetailActivity)

        // Captured by the insets listener and read later by the sheet callback. Until the first
        // insets dispatch it is null, and the expanded top margin then falls back to 0 + 8.
        var insets: Insets? = null

        val systemBarControl = WindowCompat.getInsetsController(window, window.decorView)
        systemBarControl.isAppearanceLightStatusBars = false

        // Moves the back button clear of the status bar and left cutout, and lifts the action
        // button above the navigation bar. Returning CONSUMED stops these insets from being passed
        // further down from fabBack.
        ViewCompat.setOnApplyWindowInsetsListener(fabBack) { view, systemInsets ->
            insets = systemInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                leftMargin = insets!!.left
                topMargin = insets!!.top
            }
            binding.btnAction.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets!!.bottom
            }
            WindowInsetsCompat.CONSUMED
        }

        fabBack.setOnClickListener { finish() }

        // A reserved slot shows a red cancel button; otherwise the button is a green reserve
        // button. onClickAction branches on the same flag.
        if (viewModel.reserved) {
            btnAction.text = getString(R.string.cancel)
            btnAction.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.bg_red))
        } else {
            btnAction.text = getString(R.string.reserve)
            btnAction.backgroundTintList =
                ColorStateList.valueOf(ContextCompat.getColor(root.context, R.color.pastel_green))
        }

        //region Bottom Sheet
        val bottomSheet = BottomSheetBehavior.from(bottomSheet)
        // Reshapes the scroll view and the arrow when the sheet settles. The else branch ignores
        // intermediate states such as dragging and settling.
        bottomSheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        // With a WRAP_CONTENT height and weight 1, the scroll view takes the
                        // remaining height of its LinearLayout, so long content scrolls inside the
                        // expanded sheet.
                        scrollView.layoutParams = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            weight = 1.0f
                        }
                        scrollView.isVerticalScrollBarEnabled = true
                        ivOpen.rotation = 270f
                        // Dragging is turned off while expanded, so scrolling the content cannot
                        // pull the sheet down. Collapsing then happens only through ivOpen or
                        // back.
                        BottomSheetBehavior.from(bottomSheet).isDraggable = false
                        // Pushes the arrow below the status bar. For example, a top inset of 24
                        // gives a margin of 32.
                        ivOpen.setMarginTop((insets?.top ?: 0) + 8)
                    }
                    // Weight 0 lets the scroll view shrink back to its content height. Scrolling
                    // to 0,0 first makes the collapsed sheet show the top of the details.
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        val params = LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        ).apply {
                            weight = 0.0f
                        }
                        ivOpen.rotation = 90f
                        ivOpen.setMarginTop(4)
                        scrollView.isVerticalScrollBarEnabled = false
                        scrollView.scrollTo(0, 0)
                        scrollView.layoutParams = params
                        // Dragging is re-enabled so that the collapsed sheet can again be pulled
                        // open by hand.
                        BottomSheetBehavior.from(bottomSheet).isDraggable = true
                    }
                    else -> return
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }

        })
        //endregion
        btnAction.setOnClickListener { onClickAction() }

        // Every state other than expanded, including dragging or settling, is sent to expanded.
        ivOpen.setOnClickListener {
            if (bottomSheet.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheet.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                bottomSheet.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        // Let the bottom sheet handle drags while it is collapsed
        scrollView.setOnTouchListener { v, event ->
            bottomSheet.state == BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Runs after a successful fetch. If viewModel.data is null, only the loading dialog is
     * dismissed and the views keep their initial content.
     */
    private fun updateUI() = with(binding) {
        viewModel.data?.apply {
            // A slot that starts and ends on the same date shows the date once and the end as time
            // only; a slot spanning several dates formats both ends in full. Once the start has
            // passed, the start part is replaced by a fixed prefix, so only the end is shown.
            tvTime.text = when {
                startDatetime.toLocalDate().isEqual(endDatetime.toLocalDate()) -> {
                    when {
                        LocalDateTime.now().isAfter(startDatetime) -> {
                            "ตอนนี้ - ${endDatetime.formatHoursMinute()}"
                        }
                        else -> {
                            "${startDatetime.formatDateDefault()} ${startDatetime.formatHoursMinute()} - ${endDatetime.formatHoursMinute()}"
                        }

                    }
                }
                else -> {
                    when {
                        LocalDateTime.now().isAfter(startDatetime) -> {
                            "ตอนนี้ - ${endDatetime.formatDefault()}"
                        }
                        else -> {
                            "${startDatetime.formatDefault()} - ${endDatetime.formatDefault()}"
                        }

                    }
                }

            }
            // checkInName may be null, locationName is used as given and description may be null.
            // Null or blank values all fall back to the data_empty text.
            tvCheckIn.text = checkInName.orEmpty()
                .ifBlank { getString(R.string.data_empty) }
            tvArea.text = locationName
                .ifBlank { getString(R.string.data_empty) }
            tvDescription.text = description.orEmpty().ifBlank { getString(R.string.data_empty) }

            // When the logo flag is set, the logo shows, and a reserved slot whose start has
            // already passed loses its action button, so no cancel is offered for it.
            if (pizzaHut) {
                ivLogo.visible()
                if (startDatetime.isBefore(LocalDateTime.now()) && viewModel.reserved) {
                    btnAction.gone()
                }
            } else {
                ivLogo.gone()
            }

            // Passes the detail itself so that the check-in point and radius come from the same
            // response as the area.
            drawPolygonArea(area, data = this@apply)

            // The chips are shown even when area is null, in which case there are no shapes for
            // them to toggle.
            layoutChip.visible()
            // Checking the area chip shows the polygon and fits the stored bounds with 20 px
            // padding. The camera does not move if boundsArea was never built.
            chipArea.setOnCheckedChangeListener { view, isChecked ->
                if (isChecked) {
                    areaPolygon?.isVisible = true
                    viewModel.boundsArea?.let { this@RegisterAutoDetailActivity.map?.animateCamera(CameraUpdateFactory.newLatLngBounds(it, 20)) }
                } else {
                    areaPolygon?.isVisible = false
                }
            }
            // Checking the check-in chip shows the circle and marker and zooms to the check-in
            // point at level 11.
            chipCheckIn.setOnCheckedChangeListener { view, isChecked ->
                if (isChecked) {
                    checkInCircle?.isVisible = true
                    checkInMarker?.isVisible = true
                    viewModel.checkInLocation?.let {
                        this@RegisterAutoDetailActivity.map?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                it, 11f
                            )
                        )
                    }
                } else {
                    checkInCircle?.isVisible = false
                    checkInMarker?.isVisible = false
                }
            }
        }
        dismissLoadingDialog()
    }

    /**
     * The dialog follows the reserved flag. If viewModel.data is null, confirming only closes the
     * dialog and sends no request.
     */
    private fun onClickAction() {
        if (viewModel.reserved) {
            val cancelBtn = getString(R.string.cancel)
            val failBtn = getString(R.string.exit)
            createConfirmDialog(
                title = null,
                desc = "ต้องการยกเลิกการจอง",
                confirmText = cancelBtn,
                btnConfirmColor = R.color.bg_red,
                onConfirmClick = {
                    viewModel.data?.let { data -> apiCancelAutoAccept(data.id) }
                    it.dismiss()
                },
                cancelText = failBtn,
                btnCancelTextColor = R.color.bg_red,
            ).show()
        } else {
            val successBtn = getString(R.string.reserve)
            val failBtn = getString(R.string.exit)
            createConfirmDialog(
                title = null,
                desc = "ต้องการจองรอบนี้",
                confirmText = successBtn,
                onConfirmClick = {
                    viewModel.data?.let { data -> apiReserveAutoAccept(data) }
                    it.dismiss()
                },
                cancelText = failBtn,
            ).show()
        }
    }

    /**
     * The LiveData is observed with this activity as owner. A 200 code stores and renders the
     * detail. Any other code shows the server text and finishes on OK, so a slot that cannot be
     * loaded closes the screen, while a State.Error shows the generic error and leaves the screen
     * open.
     */
    private fun apiNewAutoAccept() {
        val user = userPreference.forceLoad()
        viewModel.apiNewAutoAcceptDetail(valteroId = user.valteroId)
            .observe(this) { state ->
                when (state) {
                    is State.Success -> {
                        val body = state.data as BaseResponseMessage<*>
                        if (body.code == 200) {
                            // The nullable cast lets a 200 response without an item reach
                            // updateUI, which then does nothing but dismiss the loading dialog.
                            viewModel.data = body.item as ResNewAutoAcceptDetail?
                            updateUI()
                        } else showErrorDialog(body.desc, true)
                    }

                    is State.Error -> showErrorDialog()

                    is State.Loading -> showLoadingDialog()
                }
            }
    }

    /**
     * Sends the user's id and the slot id. On a 200 code the reservation is recorded locally
     * before the success dialog appears, so it is kept even if the user leaves without pressing
     * OK.
     */
    private fun apiReserveAutoAccept(data: ResNewAutoAcceptDetail) {
        val user = userPreference.forceLoad()
        viewModel.apiReserveAutoAccept(
            req = ReqReserveAutoAccept(
                valteroId = user.valteroId,
                acId = data.id
            )
        ).observe(this) { state ->
            when (state) {
                is State.Success -> {
                    val body = state.data as BaseResponseMessage<*>
                    if (body.code == 200) {
                        // A missing item is stored as 0, together with the slot id and its start
                        // and end times.
                        userPreference.reservedAutoAccept(
                            body.item as Int? ?: 0,
                            data.id,
                            data.startDatetime,
                            data.endDatetime
                        )
                        // Asks the mission pager to switch to its new page.
                        EventBus.getDefault().post(MissionPagerEvent.goTo(MissionPagerEvent.PAGE_NEW))
                        val alert = getString(R.string.alert)
                        val successBtn = getString(R.string.OK)
                        createConfirmDialog(
                            title = alert,
                            desc = "จองสำเร็จ",
                            confirmText = successBtn,
                            onConfirmClick = {
                                dismissLoadingDialog()
                                it.dismiss()

                                val resultIntent = Intent()
                                resultIntent.putExtra("ARG_R_CLOSE", true)
                                setResult(RESULT_OK, resultIntent)
                                finish()
                            },
                        ).show()
                    } else showErrorDialog(body.desc)
                }

                is State.Error -> showErrorDialog()

                is State.Loading -> showLoadingDialog()
            }
        }
    }

    /**
     * force starts as false. A code 101 reply asks the user to confirm, and confirming repeats
     * this call with force set to true; the repeated call's reply goes through the same branches.
     */
    private fun apiCancelAutoAccept(acId: Int, force: Boolean = false) {
        val user = userPreference.forceLoad()
        viewModel.apiCancelAutoAccept(
            req = ReqCancelAutoAccept(
                valteroId = user.valteroId,
                acId = acId,
                force = force
            )
        ).observe(this) { state ->
            when (state) {
                is State.Success -> {
                    val body = state.data as BaseResponseMessage<*>
                    // The loading dialog is dismissed before the prompt so that the server's
                    // message stays readable. Choosing cancel sends nothing further.
                    if (body.code == 101) {
                        dismissLoadingDialog()
                        val alert = getString(R.string.alert)
                        val successBtn = getString(R.string.OK)
                        val failBtn = getString(R.string.cancel)
                        createConfirmDialog(
                            title = alert,
                            R.color.text_remark,
                            desc = body.desc,
                            confirmText = successBtn,
                            onConfirmClick = {
                                apiCancelAutoAccept(acId, true)
                                it.dismiss()
                            },
                            cancelText = failBtn,
                            btnCancelTextColor = R.color.text_remark,
                            btnConfirmColor = R.color.text_remark,
                        ).show()
                    } else if (body.code == 200) {
                        // Removes the local schedule entry for this slot and posts AutoAcceptEvent
                        // before the success dialog, so listeners update even if OK is never
                        // pressed.
                        userPreference.cancelAutoAcceptSchedule(acId)
                        EventBus.getDefault().post(AutoAcceptEvent())
                        val alert = getString(R.string.alert)
                        val successBtn = getString(R.string.OK)
                        createConfirmDialog(
                            title = alert,
                            desc = "ยกเลิกสำเร็จ",
                            confirmText = successBtn,
                            onConfirmClick = {
                                dismissLoadingDialog()
                                it.dismiss()

                                val resultIntent = Intent()
                                resultIntent.putExtra("ARG_R_CLOSE", true)
                                setResult(RESULT_OK, resultIntent)
                                finish()
                            },
                        ).show()
                    } else showErrorDialog(body.desc)
                }

                is State.Error -> showErrorDialog()

                is State.Loading -> showLoadingDialog()
            }
        }
    }

    /**
     * Draws nothing when area is null. Otherwise map.clear() wipes every existing shape and marker
     * first, so repeated calls do not stack copies.
     */
    private fun drawPolygonArea(area: Area?, data: ResNewAutoAcceptDetail) {
        if (area != null) {
            map?.clear()
            // The check-in point is kept in the view model for the check-in chip's zoom. The
            // circle radius is the response's checkInRadius, which Maps reads in metres.
            val locationCheckIn = LatLng(data.latitude, data.longitude)
            viewModel.checkInLocation = locationCheckIn
            checkInCircle = map?.addCircle(
                CircleOptions()
                    .center(locationCheckIn)
                    .radius(data.checkInRadius.toDouble())
                    .strokeWidth(0f)
                    .fillColor(Color.parseColor("#55FF0000"))
            )
            checkInMarker = map?.addMarker(
                MarkerOptions()
                    .title(getString(R.string.check_in_point))
                    .position(locationCheckIn)
            )
            // Only the first entry of area.coordinates is drawn. An empty list leaves just the
            // check-in circle and marker, with the camera unmoved.
            if (area.coordinates.isNotEmpty()) {
                val coordinate = area.coordinates.first()

                val firstLatLng = mutableListOf<LatLng>()
                val builder = LatLngBounds.Builder()
                // Coordinate values are stored as [longitude, latitude]
                coordinate.exterior.forEach {
                    val location =
                        LatLng(it.values[1], it.values[0])
                    firstLatLng.add(location)
                    builder.include(location)
                }
                // The exterior ring is the polygon that the area chip toggles through areaPolygon.
                areaPolygon = map?.addPolygon(
                    PolygonOptions()
                        .addAll(firstLatLng)
                        .strokeWidth(0f)
                        .fillColor(Color.parseColor("#5500FF00"))
                )

                // Each hole ring is added as its own filled polygon, and its points also widen the
                // camera bounds.
                coordinate.holes.forEach {
                    val latLng = mutableListOf<LatLng>()
                    it.forEach { p ->
                        val location =
                            LatLng(p.values[1], p.values[0])
                        latLng.add(location)
                        builder.include(location)
                    }
                    map?.addPolygon(
                        PolygonOptions()
                            .addAll(latLng)
                            .strokeWidth(0f)
                            .fillColor(Color.parseColor("#5500FF00"))
                    )
                }
                // Follows the chip's current state, so a redraw respects a chip the user has
                // already unchecked.
                areaPolygon?.isVisible = binding.chipArea.isChecked
                // IllegalStateException can come from build() when no point was included, or from
                // newLatLngBounds before the map view has a size. The fallback centres on the
                // first exterior point at zoom 11.
                try {
                    viewModel.boundsArea = builder.build()
                    map?.moveCamera(
                        CameraUpdateFactory.newLatLngBounds(
                            viewModel.boundsArea!!, 20
                        )
                    )
                } catch (e: IllegalStateException) {
                    map?.moveCamera(CameraUpdateFactory.newLatLngZoom(firstLatLng.first(), 11f))
                }
            }
        }
    }

    /**
     * Delivered on the main thread, because the handler changes map markers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLocationChange(event: LocationEvent) {
        // Locations are applied only while resumed. A null location, or one arriving in any other
        // state, removes the driver marker instead.
        if (event.location != null && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            lastKnownLocation = event.location
            setDriverMarker()
        } else {
            clearMarker()
        }
    }

    /**
     * Needs both a stored location and a map. The first call adds a centre-anchored icon marker
     * rotated to the bearing; later calls only move and rotate it.
     */
    private fun setDriverMarker() {
        val location = lastKnownLocation
        if (location != null && map != null) {
            val currentPos = LatLng(location.latitude, location.longitude)
            if (driverMarker == null) {
                val options = MarkerOptions()
                    .position(currentPos)
                    .title(getString(R.string.driver_current))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_sk_marker))
                    .anchor(0.5f, 0.5f)
                    .rotation(location.bearing)
                driverMarker = map?.addMarker(options)
            } else {
                driverMarker?.position = currentPos
                driverMarker?.rotation = location.bearing
            }
        }
    }

    /**
     * A null desc falls back to the error_server text. With isDestinationClose set, pressing OK
     * also finishes the activity.
     */
    private fun showErrorDialog(desc: String? = null, isDestinationClose: Boolean = false) {
        val alert = getString(R.string.OK)
        val message = desc ?: getString(R.string.error_server)
        createConfirmDialog(
            title = null,
            desc = message,
            confirmText = alert,
            onConfirmClick = {
                dismissLoadingDialog()
                it.dismiss()
                if (isDestinationClose) finish()
            },
        ).show()
    }

    /**
     * Only the driver marker is removed; the area and check-in shapes stay. Nulling driverMarker
     * makes the next location create a fresh one.
     */
    private fun clearMarker() {
        // When map is still null nothing runs, and driverMarker can then only be null, since
        // setDriverMarker creates it only once a map exists.
        map?.apply {
            driverMarker?.remove()
            driverMarker = null
        }
    }
}
