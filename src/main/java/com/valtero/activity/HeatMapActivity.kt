/*
 * Shows district polygons on a map, coloured from heat-map data fetched for the stored user,
 * either for the whole day or for a chosen hour. onCreate builds the views and requests the map,
 * and onMapReady draws one polygon per district into viewModel.districtsPolygon and then starts
 * the fetch. A successful response is stored in viewModel.heatmapData and passed to setupHeatmap,
 * which recolours or hides each polygon. The hour spinner, type radio group and info menu item all
 * read that shared state, so they have no effect until a fetch succeeds.
 */
package com.valtero.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.enableEdgeToEdge
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.PolygonOptions
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityHeatmapBinding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResHeatmap
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.HeatMapUtils
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.createHeatmapInfoDialog
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.setupHeatmap
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.HeatmapViewModel
import java.time.DateTimeException
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlin.jvm.JvmStatic
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Implements OnMapReadyCallback so that getMapAsync(this) in initView calls back into onMapReady.
 */
class HeatMapActivity : BaseActivity(), OnMapReadyCallback {

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(
                buildIntent(context)
            )
        }

        /**
         * The intent carries no extras, because the screen loads all its data itself.
         */
        fun buildIntent(context: Context): Intent {
            return Intent(context, HeatMapActivity::class.java)
        }
    }

    /**
     * Built lazily and first used in onCreate by setContentView.
     */
    private val binding by lazy { ActivityHeatmapBinding.inflate(layoutInflater) }
    private val viewModel: HeatmapViewModel by viewModel()
    private val userPreference by inject<UserPreference>()

    /**
     * Assigned in initView; setupHeatmap can only run after a fetch that onMapReady starts, so the
     * adapter is set by then.
     */
    private lateinit var hourAdapter: ArrayAdapter<String>
    private var map: GoogleMap? = null
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_auto_accept, menu)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDefaultToolbar(binding.toolbar)
        initView()
    }

    private fun initView() {
        // Opened before the map is ready; it is closed only by setupHeatmap or showErrorDialog.
        showLoadingDialog()
        enableEdgeToEdge()
        val wic = WindowCompat.getInsetsController(window, window.decorView)
        wic.isAppearanceLightStatusBars = false

        // Pads the left, top and right edges but not the bottom, then consumes the insets so child
        // views do not apply them again.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
            )
            WindowInsetsCompat.CONSUMED
        }

        (supportFragmentManager.findFragmentById(binding.map.id) as SupportMapFragment?)?.getMapAsync(
            this
        )

        // The adapter starts empty; setupHeatmap fills it with the hour labels once data arrives.
        hourAdapter = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ArrayList()).apply {
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        }

        // Before data has loaded, every click returns false. After that, only the information item
        // is handled.
        binding.toolbar.setOnMenuItemClickListener {
            if (viewModel.heatmapData == null) return@setOnMenuItemClickListener false
            when (it.itemId) {
                R.id.information -> {
                    // Falls back to an empty colour list if the response has no colours.
                    createHeatmapInfoDialog(viewModel.heatmapData?.colors ?: listOf())
                        .show()
                    return@setOnMenuItemClickListener true
                }
            }
            return@setOnMenuItemClickListener false
        }

        binding.spnHour.adapter = hourAdapter
        binding.spnHour.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    try {
                        // Maps the spinner position back to an hour. With dateTime.hour 10 the
                        // list starts at 11:00, so position 2 gives 10 + 2 = 12, then + 1 = 13
                        // (13:00). A result of 24 or more wraps past midnight, so with hour 23
                        // position 0 gives 0 (00:00).
                        viewModel.selectedHour = ((viewModel.heatmapData?.dateTime?.hour
                            ?: 0) + position + 1) % 24
                    } catch (e: DateTimeException) {
                        Timber.e(e)
                    }
                    setupHeatmap(viewModel.heatmapData)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        // Switching type shows or hides the spinner and redraws with the data already held,
        // without fetching again.
        binding.rgType.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == binding.rbHours.id) {
                binding.spnHour.visible()
            } else {
                binding.spnHour.gone()
            }
            setupHeatmap(viewModel.heatmapData)
        }
    }

    /**
     * Sets locationEnabled to true when either the fine or the coarse location permission is
     * granted.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        var locationEnabled = false
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {

        } else {
            locationEnabled = true
        }
        googleMap.setupHeatmap(this)
        val uiSetting = googleMap.uiSettings
        uiSetting.isCompassEnabled = true
        // Enable the My Location layer only when a location permission is granted
        if (locationEnabled)
            googleMap.isMyLocationEnabled = true
        // The button is enabled even when the location layer is not.
        uiSetting.isMyLocationButtonEnabled = true

        map = googleMap
        // Clears existing overlays and the stored polygon list together, so the list holds only
        // polygons drawn on this map.
        map?.clear()
        viewModel.districtsPolygon.clear()
        HeatMapUtils.districtMap.forEach { (district, coordinates) ->
            viewModel.districtsPolygon.add(
                (googleMap.addPolygon(
                    // Each point is stored as [longitude, latitude]
                    PolygonOptions().addAll(coordinates.map {
                        LatLng(it[1].toDouble(), it[0].toDouble())
                    })
                )).apply {
                    // The district key is kept as the tag; setupHeatmap looks up each polygon's
                    // colour by it.
                    tag = district
                    // The outline uses R.color.trans_parent, so districts show only by their fill
                    // colour.
                    strokeColor = ContextCompat.getColor(this@HeatMapActivity, R.color.trans_parent)
                }
            )
        }

        // Starts at a fixed position with zoom level 12.
        googleMap.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(13.7642394, 100.5409195),
                12f
            )
        )

        // Fetching only after the polygons exist ensures the first setupHeatmap has polygons to
        // colour.
        apiGetHeatmap()
    }

    private fun apiGetHeatmap() {
        val user = userPreference.forceLoad()
        val data = viewModel.apiGetHeatmap(
            user.valteroId,
        )

        // The observer follows the activity lifecycle. A Loading state opens the loading dialog
        // again.
        data.observe(
            this
        ) { state: State<BaseResponseMessage<ResHeatmap>> ->
            when (state) {
                is State.Error -> {
                    showErrorDialog(state.message)
                }

                is State.Loading -> {
                    showLoadingDialog()
                }

                is State.Success -> {
                    onGetHeatmapSuccess(state.data)
                }
            }
        }
    }

    private fun onGetHeatmapSuccess(data: BaseResponseMessage<ResHeatmap>) {
        // Any code other than 200 shows the description and leaves the earlier heatmapData as it
        // was.
        if (200 != data.code) {
            showErrorDialog(data.desc)
            return
        }
        viewModel.heatmapData = data.item
        setupHeatmap(data.item)
    }

    /**
     * Returns at once on null, which is the case for spinner and radio events fired before data
     * loads.
     */
    private fun setupHeatmap(item: ResHeatmap?) {
        if (item == null) return
        showLoadingDialog()
        // The hour list is rebuilt only when nothing is selected yet or the selection is before
        // the first listed hour. Otherwise the adapter is left alone, so the spinner selection
        // survives a redraw.
        if (viewModel.selectedHour == null || viewModel.selectedHour!! < (item.dateTime.hour + 1) % 24) {
            val formatter = DateTimeFormatter.ofPattern("HH:mm")
            // The first listed hour follows the data's hour: 10 gives 11, and 23 wraps to 0. When
            // it is 0, the rebuild test compares selectedHour with 0, which is never true, so the
            // list is built only while selectedHour is null.
            viewModel.selectedHour = if (item.dateTime.hour == 23)
                0
            else
                item.dateTime.hour + 1
            val list = mutableListOf<String>()
            // For a start hour of 11 this builds 11:00 through 23:00, which is 13 entries. For a
            // start of 0 it builds all 24 hours.
            for (hour in viewModel.selectedHour!! until 24) {
                try {
                    val time = LocalTime
                        .of(hour, 0)
                        .format(formatter)
                    list.add(time)
                } catch (e: DateTimeException) {
                    Timber.e(e)
                }
            }
            // Replaces the whole list, so entries from an earlier data hour do not remain.
            hourAdapter.clear()
            hourAdapter.addAll(list)
            hourAdapter.notifyDataSetChanged()
        }
        // Hourly mode looks up the selected hour as a decimal string, such as "13". Otherwise it
        // uses the "ALL" key. The result maps district tags to entries.
        val data =
            if (binding.rbHours.isChecked)
                item.data[viewModel.selectedHour?.toString()
                    ?: item.dateTime.hour.toString()]
            else
                item.data["ALL"]
        viewModel.districtsPolygon.forEach { polygon ->
            if (data == null) {
                polygon.isVisible = false
                return@forEach
            }
            data[polygon.tag as String]?.let { data ->
                polygon.apply {
                    isVisible = true
                    // The colour string is parsed by toColorInt, such as "#FF0000"; a string it
                    // cannot parse throws.
                    fillColor = data.color.toColorInt()
                }
            } ?: kotlin.run {
                // Districts missing from the data are hidden rather than keeping an old colour.
                polygon.isVisible = false
            }
        }
        dismissLoadingDialog()
    }

    /**
     * Closes the loading dialog first. A null message is shown as an empty description, and the
     * only button just closes the dialog.
     */
    private fun showErrorDialog(message: String?) {
        dismissLoadingDialog()
        createConfirmDialog(
            null,
            desc = message ?: "",
            confirmText = getString(R.string.OK),
            onConfirmClick = { dialog -> dialog.dismiss() },
        ).show()
    }
}
