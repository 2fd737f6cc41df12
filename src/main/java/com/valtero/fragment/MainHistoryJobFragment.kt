/*
 * Hosts a two-button toggle that swaps a child fragment in R.id.container between a wallet summary
 * and a job history list. It also shows a rating dialog on resume when ValteroApp.missionRating
 * holds a mission. Each time the view reaches RESUMED, initView reinstalls the summary and rewires
 * the toggle, and every child swap goes through openMenu. Between onCreate and onDestroy the
 * fragment is registered on the EventBus, so a sticky RefreshEvent can trigger another summary
 * swap, deferred until resumed. A rating entered in the dialog is sent through the view model.
 */
package com.valtero.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.base.Page
import com.valtero.databinding.FragmentMainHistoryJobBinding
import com.valtero.dialog.RatingJobDlg
import com.valtero.eventbus.RefreshEvent
import com.valtero.model.MissionNewListItem
import com.valtero.model.ReqRatingMission
import com.valtero.preferences.UserPreference
import com.valtero.viewmodel.MainHistoryJobViewModel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MainHistoryJobFragment : Page() {

    private val binding by lazy {
        FragmentMainHistoryJobBinding.inflate(layoutInflater)
    }
    private val viewModel by viewModel<MainHistoryJobViewModel>()
    private val userPreference by inject<UserPreference>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            // repeatOnLifecycle runs initView again on every return to RESUMED, so coming back
            // from the background resets the toggle and container to the summary tab.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                initView()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()

        // The stored mission is read and then cleared, so its dialog appears only once.
        if (ValteroApp.missionRating != null) {
            showDialogRating(ValteroApp.missionRating!!.let { value ->
                MissionNewListItem().apply {
                    missionId = value.id
                    missionDetail = value.name
                }
            })
            ValteroApp.missionRating = null
        }
    }

    fun initView() {
        openMenu(WalletInformationFragment.newInstance())

        // Clearing the listeners first keeps repeated initView runs from stacking duplicate
        // listeners, and checking the summary button before the listener is added means that check
        // triggers no swap.
        binding.toggleMenu.clearOnButtonCheckedListeners()
        binding.toggleMenu.check(binding.btnSummary.id)
        binding.toggleMenu.addOnButtonCheckedListener { group, checkedId, isChecked ->
            if (group.checkedButtonId == -1) {
                group.check(checkedId)
                return@addOnButtonCheckedListener
            }

            if (group.checkedButtonId == binding.btnSummary.id) {
                openMenu(WalletInformationFragment.newInstance())
                return@addOnButtonCheckedListener
            }

            if (group.checkedButtonId == binding.btnReport.id) {
                openMenu(HistoryJobFragment.newInstance())
                return@addOnButtonCheckedListener
            }
        }
    }

    private fun showDialogRating(mission: MissionNewListItem) {
        // The user is loaded before the dialog opens, and its valteroId is captured for the
        // request built in the callback.
        val user = userPreference.forceLoad()
        RatingJobDlg.build(activity as AppCompatActivity, mission) { dialog, rating, comment ->
            callRating(dialog, ReqRatingMission(user.valteroId, mission.missionId, rating, comment))
        }.show()
    }

    private fun callRating(dialog: AlertDialog, reqRating: ReqRatingMission) {
        dialog.dismiss()
        // The rating response is observed against the view lifecycle, but its value is not used.
        viewModel.rateMission(reqRating).observe(viewLifecycleOwner) { }
    }

    fun openMenu(fragment: Fragment) {
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // replace removes whatever child currently occupies the container before adding the new
        // one.
        transaction.replace(R.id.container, fragment)
        transaction.commit()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onRefreshEvent(ev: RefreshEvent) {
        when (ev.refreshTo) {
            // refresh codes that reload the wallet summary
            RefreshEvent.REFRESH_COMPLETE, RefreshEvent.REFRESH_ALL -> {
                // Delivery can come before the view exists, so the child swap waits until the
                // fragment reaches RESUMED.
                lifecycleScope.launch {
                    lifecycle.withResumed {
                        openMenu(WalletInformationFragment.newInstance())
                    }
                }
            }
        }
        // Removing the sticky event stops the bus from delivering it again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(ev)
    }


    companion object {
        @JvmStatic
        fun newInstance(pageIndex: Int) = MainHistoryJobFragment().apply {
            // pageIndex is a property inherited from Page.
            this.pageIndex = pageIndex
        }
    }
}
