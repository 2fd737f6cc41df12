/*
 * Shows the user's mission history as a paged list with income and job totals, filtered by payment
 * type and by a date range. initView sets up the window insets, the two dropdown filters and a
 * scroll listener. Each of these ends in apiReport, which builds a request from the view model's
 * filter indexes, page and base month and observes the result. The view model holds the state
 * shared by the listeners and updateUIReport: page, filter indexes, month and finishedLoadAll.
 * Rating a mission opens a dialog that marks the row as rated before the rating request is sent.
 */
package com.valtero.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.adapter.MissionHistoryAdapter
import com.valtero.databinding.FragmentHistoryJobBinding
import com.valtero.dialog.RatingJobDlg
import com.valtero.model.BaseResponseMessage
import com.valtero.model.MissionHistory
import com.valtero.model.ReqRatingMission
import com.valtero.model.ReqTransactionReport
import com.valtero.model.ResTransactionReport
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.CommonUtils
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.formatCurrency
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.px
import com.valtero.utils.extensions.toThaiMonthYearShortFormat
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.HistoryJobViewModel
import java.time.LocalDate
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

class HistoryJobFragment : Fragment() {
    companion object {
        private const val TAG = "HistoryJobFragment"
        private const val PAGE_SIZE = 10
        /**
         * apiReport indexes this list by the payment dropdown position, so its order must match
         * the entries of R.array.payment_type; a position beyond index 2 would throw.
         */
        private val PAYMENT_TYPE = listOf("all", "credit", "cash")

        @JvmStatic
        fun newInstance() = HistoryJobFragment()
    }

    private val viewModel: HistoryJobViewModel by viewModel()
    /**
     * Created on first access and reused by onCreateView, which returns its root.
     */
    private val binding by lazy { FragmentHistoryJobBinding.inflate(layoutInflater) }
    private val userPreference: UserPreference by inject()
    private lateinit var adapter: MissionHistoryAdapter

    /**
     * Once this is true, later inset dispatches no longer touch the margin, so it reflects only
     * the first insets seen.
     */
    private var insetsApplied = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.rcvJobHistory) { view, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            Timber.tag("InsetsDebug").d("System Bar Bottom Inset: ${insets.bottom}")
            // Bottom margin is applied once, and only when the user has no driver promotions
            if (!insetsApplied) {
                if (userPreference.load()?.driverPromotions.isNullOrEmpty()) {
                    view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        bottomMargin = insets.bottom + 4.px
                    }
                }
                insetsApplied = true
            }
            // Returning CONSUMED keeps these insets from being passed on to the RecyclerView's
            // children.
            WindowInsetsCompat.CONSUMED
        }

        val paymentTypes = resources.getStringArray(R.array.payment_type)
        // Positions map to dates in apiReport: 0 is today, 1 is the current month, and 2 to 4 are
        // one to three months back.
        val dateFilter = mutableListOf<String>().apply {
            // The base month is stored in the view model so these labels and the dates sent by
            // apiReport come from the same LocalDate in the Bangkok zone.
            val currentMonth = LocalDate.now(CommonUtils.ZONE_BKK).apply {
                viewModel.month = this
            }
            add(getString(R.string.today))
            add(getString(R.string.current_month))
            add(currentMonth.minusMonths(1).toThaiMonthYearShortFormat())
            add(currentMonth.minusMonths(2).toThaiMonthYearShortFormat())
            add(currentMonth.minusMonths(3).toThaiMonthYearShortFormat())
        }

        context?.let {
            val paymentTypeAdapter = ArrayAdapter(
                it,
                android.R.layout.simple_dropdown_item_1line,
                paymentTypes
            )
            binding.atvPaymentType.apply {
                setText(paymentTypes[0])
                setAdapter(paymentTypeAdapter)
                // A filter change calls rePage and starts a fresh load, unlike scroll paging,
                // which only increments the page.
                setOnItemClickListener { _, _, position, _ ->
                    viewModel.indexPaymentType = position
                    viewModel.rePage()
                    apiReport()
                }
            }

            val dateFilterAdapter = ArrayAdapter(
                it,
                android.R.layout.simple_dropdown_item_1line,
                dateFilter
            )
            binding.atvDate.apply {
                setText(dateFilter[0])
                setAdapter(dateFilterAdapter)
                setOnItemClickListener { _, _, position, _ ->
                    viewModel.indexFilterByDate = position
                    viewModel.rePage()
                    apiReport()
                }
            }
        }

        adapter = MissionHistoryAdapter(mutableListOf()) { mission, position ->
            showDialogRating(mission, position)
        }
        binding.rcvJobHistory.apply {
            adapter = this@HistoryJobFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                var currentScrollState = 0
                // 0 is RecyclerView.SCROLL_STATE_IDLE.
                val idleState = 0

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    currentScrollState = newState
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only scrolls made while dragging or settling count, so onScrolled calls from
                    // layout changes in the idle state don't request pages.
                    val isScrollPaging = currentScrollState != idleState
                    // The visible-loader check stops a second page request while one is pending,
                    // and finishedLoadAll stops requests after a short page.
                    if (isScrollPaging && !viewModel.finishedLoadAll && binding.loading.visibility == View.GONE) {
                        layoutManager?.let { manager ->
                            val chCount = manager.childCount
                            val itemCount = manager.itemCount
                            val firstVisibleItem = (manager as LinearLayoutManager).findFirstVisibleItemPosition()
                            // With 10 items loaded, 6 children attached and the first visible at
                            // position 4, 6 + 4 >= 10, so the next page is requested.
                            if (chCount + firstVisibleItem >= itemCount) {
                                viewModel.page = viewModel.page.plus(1)
                                apiReport()
                            }
                        }
                    }
                }
            })
        }
        // The first load goes through the same rePage-then-request order as a filter change.
        viewModel.rePage()
        apiReport()
    }

    private fun apiReport() {
        val user = userPreference.forceLoad()
        val date = if (viewModel.indexFilterByDate == 0) {
            "today"
        } else {
            // LocalDate.toString gives ISO yyyy-MM-dd; index 1 sends the base date itself, and
            // index 4 sends the same date three months earlier.
            viewModel.month.minusMonths((viewModel.indexFilterByDate - 1).toLong()).toString()
        }
        val reqReport = ReqTransactionReport(
            valteroId = user.valteroId,
            filterByDate = date,
            paymentType = PAYMENT_TYPE[viewModel.indexPaymentType],
            page = viewModel.page,
            size = PAGE_SIZE
        )
        // Each call observes the LiveData returned by getReport and routes Loading, Success and
        // Error to the three UI handlers.
        viewModel.getReport(reqReport).observe(viewLifecycleOwner) {
            when (it) {
                is State.Success -> updateUIReport(it.data)
                is State.Error -> errorUI(it.message)
                is State.Loading -> loadingUI()
            }
        }
    }

    private fun showDialogRating(mission: MissionHistory, position: Int) {
        val user = userPreference.forceLoad()
        // The callback dismisses the dialog and marks the row at position through the adapter
        // before sending. The observer is empty, so the request's result doesn't change the row.
        RatingJobDlg.build(activity as AppCompatActivity, mission) { dialog, rating, comment ->
                val params = ReqRatingMission(user.valteroId, mission.missionId, rating, comment)
                dialog.dismiss()
                adapter.rateMission(position)
                viewModel.rateMission(params).observe(viewLifecycleOwner){}
            }.show()
    }

    /**
     * Hides the loader and re-enables both filters so the user can retry; the message goes to a
     * short Toast.
     */
    private fun errorUI(message: String?) {
        binding.apply {
            loading.gone()
            atvPaymentType.enable()
            atvDate.enable()
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Disabling both filters while the loader shows blocks filter changes until errorUI or
     * updateUIReport runs.
     */
    private fun loadingUI() {
        binding.apply {
            loading.visible()
            atvPaymentType.disable()
            atvDate.disable()
        }
    }

    private fun updateUIReport(data: BaseResponseMessage<ResTransactionReport>) {
        // Only code 200 counts as success. Missions are still placed in the list otherwise, but
        // the totals show "-".
        val success = data.code == 200
        val resReport = data.item
        binding.apply {
            // A page shorter than PAGE_SIZE ends paging; for example 7 missions sets
            // finishedLoadAll, and the scroll listener stops requesting.
            if (resReport.missions.size < PAGE_SIZE)
                viewModel.finishedLoadAll = true
            // Page 0 calls setList with true and is the only page that updates the totals and the
            // warning; later pages call setList without that flag.
            when (viewModel.page) {
                0 -> {
                    adapter.setList(resReport.missions, true)
                    if (success) {
                        tvTotalIncome.text =
                            getString(
                                R.string.total_income,
                                resReport.totalIncome.formatCurrency(decimal = false)
                            )
                        tvTotalJob.text = getString(R.string.job, resReport.totalJob.toString())
                        tvWarningCloseApi.gone()
                    } else {
                        tvTotalIncome.text = getString(R.string.total_income, "-")
                        tvTotalJob.text = getString(R.string.job, "-")
                        tvWarningCloseApi.visible()
                    }
                }
                else -> adapter.setList(resReport.missions)
            }
            // Hiding the loader here lets the scroll listener request the next page again.
            loading.gone()
            atvPaymentType.enable()
            atvDate.enable()
        }
    }
}
