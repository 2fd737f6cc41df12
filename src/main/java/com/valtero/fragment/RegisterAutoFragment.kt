/*
 * Shows one tab of the current driver's auto-accept entries, taking either the reserved or the
 * available list from a shared view model's response according to the tab argument. The view model
 * is scoped to the activity, so sibling tabs observe the same apiGetAutoData and each keeps only
 * its own half. Loading, Error and Success states drive the pull-to-refresh spinner and the choice
 * between the list and the empty-state text. Tapping an item opens a detail screen for a result;
 * on return the fragment either closes the host activity after posting a pager event or fetches
 * the list again.
 */
package com.valtero.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.valtero.activity.RegisterAutoDetailActivity
import com.valtero.adapter.RegisterAutoAcceptAdapter
import com.valtero.adapter.StickyHeaderItemDecorator
import com.valtero.base.BaseFragment
import com.valtero.databinding.FragmentRegisterAutoBinding
import com.valtero.eventbus.MissionPagerEvent
import com.valtero.model.ResAutoAcceptList
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.RegisterAutoAcceptViewModel
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class RegisterAutoFragment : BaseFragment() {
    /**
     * Inflated once per fragment instance and handed back from onCreateView, so a recreated view
     * reuses this same view tree.
     */
    private val binding by lazy { FragmentRegisterAutoBinding.inflate(layoutInflater) }
    /**
     * Scoped to the activity, so a single fetch feeds every tab that observes it.
     */
    private val viewModel by activityViewModel<RegisterAutoAcceptViewModel>()
    private val userPreference by inject<UserPreference>()
    private lateinit var registerAdapter: RegisterAutoAcceptAdapter
    private var stickyHeaderItemDecorator: StickyHeaderItemDecorator? = null

    companion object {
        private const val ARG_TAB = "ARG_TAB"

        @JvmStatic
        fun newInstance(tab: Int): RegisterAutoFragment = RegisterAutoFragment().apply {
            arguments = Bundle().apply {
                putInt(ARG_TAB, tab)
            }
        }

        /**
         * Boolean extra read from the detail screen's result; true means close the host activity
         * instead of refreshing.
         */
        const val ARG_R_CLOSE = "ARG_R_CLOSE"
    }

    /**
     * Registered in a field initializer because the Activity Result API requires registration
     * before the fragment reaches STARTED.
     */
    private val detailLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // Missing data or extras count as false; any result other than RESULT_OK is
                // ignored.
                val isClose = it.data?.extras?.getBoolean(ARG_R_CLOSE, false) == true
                if (isClose) {
                    EventBus.getDefault().post(MissionPagerEvent.goTo(MissionPagerEvent.PAGE_NEW))
                    activity?.finish()
                } else {
                    // The driver is read again at result time rather than reusing the one loaded
                    // in initView.
                    val driver = userPreference.forceLoad()
                    viewModel.fetchApiGetAutoAcceptList(driver.valteroId)
                }
            }
        }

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
        // Drops the decorator from a previous view before a new one is built, so it keeps no
        // references to the old RecyclerView.
        stickyHeaderItemDecorator?.clearReferences()
        stickyHeaderItemDecorator = null
        // Only the bottom system-bar inset becomes padding, and the other sides keep their
        // padding; returning CONSUMED stops child views from receiving the insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.rcvAutoAccept) { v, windowInsets ->
            val inset = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                v.paddingLeft,
                v.paddingTop,
                v.paddingRight,
                inset.bottom
            )
            WindowInsetsCompat.CONSUMED
        }
        stickyHeaderItemDecorator = StickyHeaderItemDecorator()
        // The adapter reports the item and its reserved flag, and both the item id and the flag go
        // into the detail intent.
        registerAdapter = RegisterAutoAcceptAdapter { reserved, item ->
            val intent =
                RegisterAutoDetailActivity.buildIntent(
                    binding.root.context,
                    item.id,
                    reserved
                )
            detailLauncher.launch(intent)
        }

        // Captured once here; the refresh listener keeps using this value.
        val driver = userPreference.forceLoad()

        with(binding.rcvAutoAccept) {
            val divider = DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL)
            addItemDecoration(divider)
            adapter = registerAdapter
        }
        stickyHeaderItemDecorator?.attachRecyclerView(
            registerAdapter,
            binding.rcvAutoAccept,
            registerAdapter
        )
        binding.refresh.setOnRefreshListener {
            viewModel.fetchApiGetAutoAcceptList(driver.valteroId)
        }
        // Bound to viewLifecycleOwner, so observation ends with the view and the latest state is
        // delivered again when a new view subscribes.
        viewModel.apiGetAutoData.observe(viewLifecycleOwner) {
            when (it) {
                is State.Error -> {
                    dismissRefresh()
                }

                is State.Loading -> {
                    showRefresh()
                }

                is State.Success<*> -> {
                    // Success data must be a ResAutoAcceptList or this cast throws.
                    updateApiAutoAcceptSuccess(it.data as ResAutoAcceptList)
                }
            }
        }
    }

    private fun updateApiAutoAcceptSuccess(autoAcceptList: ResAutoAcceptList) {
        // Missing arguments or a missing key default to 0, which means reserved.
        val isReserved = (arguments?.getInt(ARG_TAB, 0) ?: 0) == 0
        val items = if (isReserved) {
            autoAcceptList.reserved
        } else {
            autoAcceptList.available
        }
        if (items.isNotEmpty()) {
            registerAdapter.setData(items, isReserved)
            binding.rcvAutoAccept.visible()
            binding.tvNoData.gone()
        } else {
            // An empty list is still passed on so old rows don't remain behind the hidden list.
            registerAdapter.setData(arrayListOf(), isReserved)
            binding.rcvAutoAccept.gone()
            binding.tvNoData.visible()
        }
        // Headers are recomputed only after the adapter holds the new data.
        stickyHeaderItemDecorator?.refreshHeader()
        dismissRefresh()
    }

    private fun dismissRefresh() {
        binding.refresh.isRefreshing = false
    }

    private fun showRefresh() {
        binding.refresh.isRefreshing = true
    }
}
