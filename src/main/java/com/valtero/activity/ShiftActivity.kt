/*
 * Shows a driver's shifts as a horizontal strip of days above a vertical list in which reserve
 * shifts come before available shifts. On creation it requests initial zone data, which the days
 * adapter turns into dates. When that adapter reports a date, the month label is updated and that
 * date's driver zones are fetched. Their reserve and normal lists feed the two shift adapters.
 * Tapping a shift opens the detail screen for a result, and an OK result refetches zones for the
 * selected day. Every request shares one loading overlay and reports failures as a toast.
 */
package com.valtero.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.adapter.DaysAdapter
import com.valtero.adapter.ShiftAdapter
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityShiftBinding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ResDriverZones
import com.valtero.model.ResShiftDetail
import com.valtero.model.ResZoneInitial
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.utils.extensions.toast
import com.valtero.utils.extensions.toThaiMonthYearFormat
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.ShiftViewModel
import java.time.LocalDate
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Request code that lets onActivityResult recognise results coming back from the shift detail
 * screen.
 */
private const val REQ_SHIFT_DETAIL = 36

class ShiftActivity : BaseActivity() {

    private val binding: ActivityShiftBinding by lazy { ActivityShiftBinding.inflate(layoutInflater) }
    private val viewModel: ShiftViewModel by viewModel()
    private val userPreference: UserPreference by inject()
    /**
     * These three adapters are assigned in initView, which onCreate runs before any callback or
     * result handler can read them.
     */
    private lateinit var normalAdapter: ShiftAdapter
    private lateinit var reserveAdapter: ShiftAdapter
    private lateinit var daysAdapter: DaysAdapter

    companion object {

        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ShiftActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setDefaultToolbar(binding.toolbar)
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a cancelled detail screen, leaves the list as it is.
        if (requestCode == REQ_SHIFT_DETAIL && resultCode == Activity.RESULT_OK) {
            // Refetches for whichever day the days adapter currently holds as selected.
            getDriverZones(daysAdapter.getSelected())
        }
    }

    private fun initView() {
        // The callback receives the chosen LocalDate, relabels the header with its Thai month and
        // year, then loads that day's zones.
        daysAdapter =
            DaysAdapter(ArrayList<LocalDate>()) {
                binding.tvDate.text = it.toThaiMonthYearFormat()
                getDriverZones(it)
            }
        binding.rcvDays.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.rcvDays.adapter = daysAdapter

        reserveAdapter =
            ShiftAdapter(
                ArrayList<ResShiftDetail>(),
                getString(R.string.shift_reserve),
                R.color.tab_shift_reserve
            ) { shiftId, date -> openShiftDetail(shiftId, date) }
        normalAdapter =
            ShiftAdapter(
                ArrayList<ResShiftDetail>(),
                getString(R.string.shift_available),
                R.color.tab_shift_available
            ) { shiftId, date -> openShiftDetail(shiftId, date) }
        // Adapter order sets row order, so every reserve row is drawn above every available row.
        val concatAdapter = ConcatAdapter(reserveAdapter, normalAdapter)
        binding.rcvShifts.apply {
            adapter = concatAdapter
            addItemDecoration(DividerItemDecoration(this@ShiftActivity, DividerItemDecoration.VERTICAL))
        }
        // Runs last because its success handler calls daysAdapter.genDays, which needs the adapter
        // created above.
        getInitial()
    }

    private fun openShiftDetail(shiftId: Int, date: LocalDate) {
        // LocalDate.toString gives the ISO yyyy-MM-dd form, and the same form is sent to
        // apiDriverZones.
        ShiftDetailActivity.startActivityForResult(this, REQ_SHIFT_DETAIL, shiftId, date.toString())
    }

    private fun getDriverZones(date: LocalDate) {
        val user = userPreference.forceLoad()
        // Each call starts a new request and observes the result with this activity as the
        // lifecycle owner.
        viewModel.apiDriverZones(user, date.toString()).observe(this) { response ->
            when (response) {
                is State.Loading -> loadingUI()
                is State.Success -> updateUIDriverZones(response.data)
                is State.Error -> updateUIError(response.message.orEmpty())
            }
        }
    }

    private fun updateUIDriverZones(data: BaseResponseMessage<ResDriverZones>) {
        // A Success state can still carry a failing server code, and any code other than 200 shows
        // desc as an error.
        if (data.code == 200) {
            reserveAdapter.add(data.item.reserve)
            normalAdapter.add(data.item.normal)

            // The overlay is hidden only after both lists have been handed to their adapters.
            binding.loading.layout.gone()
        } else {
            updateUIError(data.desc)
        }
    }

    private fun getInitial() {
        val user = userPreference.forceLoad()
        // Unlike the zones request, this one passes only the user's id and token.
        viewModel.apiInitialShift(user.valteroId, user.tokenNo).observe(this) { response ->
            when (response) {
                is State.Loading -> loadingUI()
                is State.Success -> updateUIInitial(response.data)
                is State.Error -> updateUIError(response.message.orEmpty())
            }
        }
    }

    private fun updateUIInitial(data: BaseResponseMessage<ResZoneInitial>) {
        if (data.code == 200) {
            daysAdapter.genDays(data.item)
            binding.loading.layout.gone()
        } else {
            updateUIError(data.desc)
        }
    }

    private fun loadingUI() {
        with(binding) {
            loading.layout.visible()
        }
    }

    private fun updateUIError(message: String) {
        with(binding) {
            // Hides the overlay before the toast so a failed request never leaves the screen
            // blocked.
            loading.layout.gone()
        }
        toast(message)
    }
}
