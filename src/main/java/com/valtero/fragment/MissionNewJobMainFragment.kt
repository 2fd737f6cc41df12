/*
 * Hosts one child page that shows either an auto-accept view or the new-job view, picked by
 * whether the current time falls inside any window of the stored user's auto-accept schedule. On
 * every resume, and on each AutoAcceptEvent received while resumed, updateUIState reloads the user
 * and sets uiState, then updateUIMainContentView swaps the matching child fragment into the main
 * content container. The fragment stays subscribed to the default EventBus from onCreate until
 * onDestroy.
 */
package com.valtero.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.valtero.base.Page
import com.valtero.databinding.FragmentMissionNewJobMainBinding
import com.valtero.eventbus.AutoAcceptEvent
import com.valtero.preferences.UserPreference
import java.time.LocalDateTime
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.inject

class MissionNewJobMainFragment : Page() {

  companion object {
    @JvmStatic
    fun newInstance(pageIndex: Int): MissionNewJobMainFragment {
      return MissionNewJobMainFragment().apply {
        setPageIndex(pageIndex)
      }
    }
  }

  private val binding by lazy {
    FragmentMissionNewJobMainBinding.inflate(layoutInflater)
  }

  private val userPreference: UserPreference by inject()

  /**
   * Holds either an empty string or onAutoAccept, and only onAutoAccept selects the auto-accept
   * child.
   */
  private var uiState: String = ""

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    EventBus.getDefault().register(this)
  }

  override fun onDestroy() {
    super.onDestroy()
    EventBus.getDefault().unregister(this)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    updateUIState()
  }

  private fun updateUIState() {
    val user = userPreference.forceLoad()
    val time = LocalDateTime.now()

    uiState = ""
    // A window matches only when now is strictly between its start and end, so a time equal to
    // either bound does not count, and a null schedule leaves uiState empty.
    user.autoAcceptSchedule?.forEach {
      if (time.isAfter(it.startDateTime) && time.isBefore(it.endDateTime)) {
        uiState = "onAutoAccept"
      }
    }
    updateUIMainContentView()
  }

  private fun updateUIMainContentView() {
    var fragment: Fragment = MissionNewJobFragment()
    if (uiState == "onAutoAccept") {
      fragment = MissionAutoAcceptFragment()
    }
    val transaction = childFragmentManager.beginTransaction()
    // replace removes whatever child is already in the container, so repeated resumes or events do
    // not stack fragments.
    transaction.replace(binding.mainContent.id, fragment)
    transaction.commit()
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onAutoAcceptEvent(event: AutoAcceptEvent) {
    // Events arriving while not resumed are dropped, since onResume re-checks the schedule anyway.
    if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
      return
    }
    uiState = ""
    updateUIState()
  }
}
