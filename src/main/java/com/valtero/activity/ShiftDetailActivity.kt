/*
 * Shows the details of one shift and lets the user reserve it or cancel a reservation. onCreate
 * copies the shift id and date from the intent into the view model, and initView asks for the map
 * asynchronously. The detail request only starts once the map is ready, so the zone polygon always
 * has a map to draw on. The loaded detail is kept on the view model; it sets the button's look and
 * whether the next request books or cancels. A successful request updates the stored zones,
 * returns RESULT_OK and closes the screen.
 */
package com.valtero.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolygonOptions
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityShiftDetailBinding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.Position
import com.valtero.model.ResShiftDetail
import com.valtero.model.State
import com.valtero.model.Zone
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.formatDefault
import com.valtero.utils.extensions.formatHoursMinute
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.ShiftDetailViewModel
import java.time.Duration
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Fill colour for the zone polygon, a semi-transparent green in ARGB hex form.
 */
private val COLOR_IN_ZONE = Color.parseColor("#6600FF00")

internal class ShiftDetailActivity : BaseActivity() {

    private val binding by lazy { ActivityShiftDetailBinding.inflate(layoutInflater) }
    private val viewModel: ShiftDetailViewModel by viewModel()

    private val userPreference by inject<UserPreference>()
    // Set only inside the async map callback, and stays null until then; setupZone skips drawing
    // while it is null.
    private var googleMap: GoogleMap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Missing extras fall back to id 0 and an empty date; the companion launcher always
        // supplies both.
        viewModel.shiftId = intent.getIntExtra(SHIFT_ID, 0)
        viewModel.date = intent.getStringExtra(DATE) ?: ""

        setDefaultToolbar(binding.toolbar)
        // The expanded title colour is a transparent resource, so the title text is hidden while
        // the toolbar is expanded.
        binding.mainToolbar.setExpandedTitleColor(ContextCompat.getColor(this, R.color.trans_parent))
        initView()

    }

    private fun initView() {
        // If the map fragment is not found, getMapAsync never runs and the shift detail is never
        // requested.
        val mapFragment: SupportMapFragment? =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?
        mapFragment?.getMapAsync { map ->
            setMap(map)
        }
        binding.btnReserve.setOnClickListener { v ->
            val shiftDetail = viewModel.shiftDetail
            // Only cancelling an existing reservation asks for confirmation. If the detail has not
            // loaded yet, the else branch sends a booking request.
            if (shiftDetail != null && shiftDetail.reserve) {
                createConfirmDialog(
                    null,
                    desc = getString(R.string.question_cancel_shift),
                    confirmText = getString(R.string.yes),
                    cancelText = getString(R.string.close),
                    btnCancelTextColor = R.color.gray_dark,
                    onConfirmClick = { dialog ->
                        reserveZoneShift()
                        dialog.dismiss()
                    }
                ).show()
            } else {
                reserveZoneShift()
            }
        }
    }

    private fun setMap(googleMap: GoogleMap) {
        this.googleMap = googleMap
        getShiftDetail()
    }

    private fun reserveZoneShift() {
        val user = userPreference.forceLoad()
        // The last argument is the requested new state, the opposite of the current flag:
        // reserve=true sends false (cancel), while false or an unloaded detail sends true (book).
        val data = viewModel.apiReserveZoneShift(user, viewModel.date, viewModel.shiftId, !(viewModel.shiftDetail?.reserve ?: false))
        // Each click creates a new LiveData and observes it with this activity as the lifecycle
        // owner.
        data.observe(this) { state ->
            when (state) {
                is State.Success -> updateUIReserve(state.data)
                is State.Error -> updateUIError(state.message)
                is State.Loading -> loadingUI()
            }
        }
    }

    private fun updateUIReserve(data: BaseResponseMessage<*>) {
        // Only code 200 counts as success; any other code shows its desc and leaves the screen
        // open.
        if (data.code == 200) {
            createConfirmDialog(
                null,
                desc = data.desc,
                confirmText = getString(R.string.OK),
                onConfirmClick = { dialog ->
                    updateUserZone()
                    dialog.dismiss()
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            ).show()
        } else {
            updateUIError(data.desc)
        }
    }

    private fun updateUserZone() {
        viewModel.shiftDetail?.run {
            // A booking stores a Zone built from the detail, and a cancellation removes it by the
            // detail's id.
            if (!this.reserve) userPreference.addZone(Zone(this))
            else userPreference.removeZone(this.id)
        }
    }

    private fun getShiftDetail() {
        val user = userPreference.forceLoad()
        val data = viewModel.apiShiftDetail(user, viewModel.date, viewModel.shiftId)
        data.observe(this) { state ->
            when (state) {
                is State.Success -> updateUIDetail(state.data)
                is State.Error -> updateUIError(state.message, true)
                is State.Loading -> loadingUI()
            }
        }
    }

    // Hides the loading overlay, then shows the message. With finished=true (load failures) the
    // screen closes after OK; reserve failures keep it open.
    private fun updateUIError(message: String?, finished: Boolean = false) {
        binding.loading.layout.gone()
        createConfirmDialog(
            null,
            desc = message ?: "No message",
            confirmText = getString(R.string.OK),
            btnConfirmColor = R.color.pink,
            onConfirmClick = { dialog ->
                dialog.dismiss()
                if (finished) {
                    // The caller receives RESULT_OK here too, so the result code alone does not
                    // show whether the load failed.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        ).show()
    }

    private fun updateUIDetail(data: BaseResponseMessage<ResShiftDetail>) {
        if (data.code == 200) {
            val item = data.item
            // Stored first because later button clicks and updateUserZone read the reserve flag
            // from it.
            viewModel.shiftDetail = data.item
            binding.loading.layout.gone()
            binding.tvName.text = item.name
            // Whole hours come from toHours and the leftover minutes from the remainder. For
            // example, 09:00–13:30 gives 270 minutes, so 4 hours and 30 minutes; 09:00–13:00 gives
            // minute 0, so the minutes part is left out.
            val duration = Duration.between(item.startTime, item.endTime)
            val minute = duration.toMinutes() % 60
            val date = item.startTime.toLocalDate().formatDefault()
            val start = item.startTime.formatHoursMinute()
            val end = item.endTime.formatHoursMinute()
            if (minute == 0L) {
                binding.tvDate.text = "$date $start - $end / ${duration.toHours()} ชม."
            } else {
                binding.tvDate.text = "$date $start - $end / ${duration.toHours()} ชม. $minute น."
            }
            // The chip group is hidden when all three flags are false; otherwise each chip is
            // shown only if its own flag is set.
            val (food, parcel, needBox) = item.attribute
            if (!(food || parcel || needBox)) binding.chipGroup.gone()
            else {
                binding.chipGroup.visible()
                binding.chipFood.visibility = if (food) View.VISIBLE else View.GONE
                binding.chipParcel.visibility = if (parcel) View.VISIBLE else View.GONE
                binding.chipNeedBox.visibility = if (needBox) View.VISIBLE else View.GONE
            }
            // The title and button follow the current state: pink cancel when reserved, green
            // reserve otherwise. The button is enabled in both cases.
            if (item.reserve) {
                binding.mainToolbar.title = getString(R.string.title_cancel_shift)
                binding.btnReserve.run {
                    text = getString(R.string.cancel_reservation)
                    backgroundTintList = ContextCompat.getColorStateList(this@ShiftDetailActivity, R.color.pink)
                    enable()
                }
            } else {
                binding.mainToolbar.title = getString(R.string.title_reserve_shift)
                binding.btnReserve.run {
                    text = getString(R.string.reservation)
                    backgroundTintList = ContextCompat.getColorStateList(this@ShiftDetailActivity, R.color.green)
                    enable()
                }
            }
            // A null or blank promotion or condition is shown as "-".
            binding.tvPromotion.text = getString(R.string.title_promotion, item.promotion?.takeIf { it.isNotBlank() }?.supportNewLine() ?: "-")
            binding.tvCondition.text = getString(R.string.title_condition, item.condition?.takeIf { it.isNotBlank() }?.supportNewLine() ?: "-")
            setupZone(item.zone)
        } else {
            updateUIError(data.desc, true)
        }
    }

    // Turns literal "\n" sequences from the server into real line breaks.
    private fun String.supportNewLine(): String {
        // This matches the two characters backslash and n, not a real newline. If the
        // line.separator property is null, orEmpty simply removes each sequence.
        return if (this.contains("\\n")) {
            val lineSeparator: String? = System.getProperty("line.separator")
            this.replace("\\n", lineSeparator.orEmpty())
        } else {
            this
        }
    }

    private fun setupZone(zones: List<Position>) {
        // The polygon vertices come from the app-level helper, in the order the positions are
        // listed.
        val polygonPoints = ValteroApp.app.parseLatLngByZone(zones)
        val polygon = PolygonOptions().apply {
            addAll(polygonPoints)
            strokeWidth(4.0f)
        }
        // If the map is null, the polygon is not drawn and the camera does not move.
        googleMap?.run {
            val polygons = addPolygon(polygon)
            polygons.strokeColor = Color.GREEN
            polygons.fillColor = COLOR_IN_ZONE
            // The camera is fitted to the polygon's bounding box with 12 px of padding.
            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(polygonPoints.buildLatLngBounds(), 12)
            moveCamera(cameraUpdate)
        }
    }

    private fun List<LatLng>.buildLatLngBounds(): LatLngBounds {
        // LatLngBounds.Builder.build needs at least one included point, so an empty zone list
        // makes it throw.
        val boundBox = LatLngBounds.Builder()
        this.forEach { boundBox.include(it) }
        return boundBox.build()
    }

    private fun loadingUI() {
        binding.loading.layout.visible()
    }

    companion object {
        private const val DATE = "DATE"
        private const val SHIFT_ID = "SHIFT_ID"

        @JvmStatic
        fun startActivityForResult(activity: Activity, requestCode: Int, shiftId: Int, date: String) {
            val intent = Intent(activity, ShiftDetailActivity::class.java)
            intent.putExtra(SHIFT_ID, shiftId)
            intent.putExtra(DATE, date)
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
