/*
 * Lists missions stored in the local database for one tab and opens a detail screen when an item
 * is tapped. The tab index comes from the arguments set by newInstance. initView queries the DAO
 * on the view lifecycle scope by a set of status codes. setData then rewrites each item's time
 * text and job options in place before the same list goes to the adapter. An empty result shows
 * the no-data view instead of the list.
 */
package com.valtero.fragment

import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.valtero.R
import com.valtero.activity.OfflineMissionDetailActivity
import com.valtero.adapter.OfflineMissionListAdapter
import com.valtero.base.BaseFragment
import com.valtero.constant.Constants
import com.valtero.database.ValteroDatabase
import com.valtero.databinding.FragmentOfflineMissionListBinding
import com.valtero.model.MissionNewListItem
import com.valtero.utils.JobUtil
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.text.ParseException
import java.util.Date
import kotlinx.coroutines.launch
import timber.log.Timber

class OfflineMissionListFragment : BaseFragment() {

  companion object {

    private const val ARG_TAB = "ARG_TAB"

    @JvmStatic
    fun newInstance(tab: Int): OfflineMissionListFragment {
      val args = Bundle()
      args.putInt(ARG_TAB, tab)
      val fragment = OfflineMissionListFragment()
      fragment.arguments = args
      return fragment
    }

  }

  internal val binding by lazy {
    FragmentOfflineMissionListBinding.inflate(layoutInflater)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Pads the list bottom by the system bar inset and consumes the insets so they are not
    // dispatched further.
    ViewCompat.setOnApplyWindowInsetsListener(binding.recyclerView) { v, windowInsets ->
      val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
      v.updatePadding(bottom = insets.bottom)
      WindowInsetsCompat.CONSUMED
    }
    initView()
  }

  private fun initView() {
    showLoading()

    val tab = arguments?.getInt(ARG_TAB, 0) ?: 0

    val adapter = OfflineMissionListAdapter {
      OfflineMissionDetailActivity.startActivity(binding.root.context, it)
    }

    binding.recyclerView.apply {
      // The binding outlives a recreated view, so this check keeps a second divider from being
      // added to the same RecyclerView.
      if (itemDecorationCount == 0) {
        addItemDecoration(DividerItemDecoration(this.context, DividerItemDecoration.VERTICAL))
      }
      this.adapter = adapter
    }

    val missionDAO = ValteroDatabase.getDatabase(binding.root.context).missionNewListItemDao()
    viewLifecycleOwner.lifecycleScope.launch {
      // Tab 0 reads statuses 0 and 3, and any other tab value reads statuses 4, 6 and 7.
      val offlineMissions: List<MissionNewListItem> = if (tab == 0) {
        missionDAO.findMissionStatus(listOf(0, 3)).map {
          MissionNewListItem(it)
        }
      } else {
        missionDAO.findMissionStatus(listOf(4, 6, 7)).map {
          MissionNewListItem(it)
        }
      }

      // setData mutates the items themselves, so the adapter receives the already formatted time
      // text and job options.
      setData(offlineMissions)
      adapter.setData(offlineMissions)
      binding.tvNoData.visibility =
        if (offlineMissions.isNotEmpty()) View.GONE else View.VISIBLE
      dismissLoading()
    }
  }

  internal fun setData(missions: List<MissionNewListItem>) {
    if (missions.isEmpty()) {
      return
    }

    missions.forEach { mission: MissionNewListItem ->
      val missionDate: Date? = try {
        // An item whose date fails to parse is logged and skipped entirely, including its job
        // options.
        Constants.FORMAT_MISSION_SERVER_DATE.parse(mission.missionDate)
      } catch (e: ParseException) {
        Timber.e(e)
        null
      }
      if (missionDate == null) {
        return@forEach
      }

      // Items carrying this literal in place of a clock time skip all time formatting but still
      // get job options.
      if (mission.missionTime != "มาทันที") {
        try {
          // A time that LocalTime cannot parse throws DateTimeParseException, which is swallowed,
          // so that item keeps its raw time text.
          val startTime = LocalTime.parse(mission.missionTime)
          var endTime: LocalTime? = null

          // For delivery type 4, the end time is the start plus 4 or 9 hours, with the check for 4
          // taking precedence. For example, 10:00 with objectType containing 4 becomes
          // 10:00-14:00. If neither digit is present, the text is unchanged.
          if (mission.deliveryType == "4") {
            if (mission.objectType.contains("4")) {
              endTime = startTime.plusHours(4)
            } else if (mission.objectType.contains("9")) {
              endTime = startTime.plusHours(9)
            }
            if (endTime != null) {
              mission.missionTime =
                mission.missionTime + "-" + endTime.format(DateTimeFormatter.ofPattern("HH:mm"))
            }
          }

          // change text today tomorrow
          if (DateUtils.isToday(missionDate.time)) {
            // Only today and tomorrow get a label prefix, and any other date keeps the bare time
            // text.
            mission.missionTime = getString(R.string.today) + " " + mission.missionTime
          } else if (DateUtils.isToday(missionDate.time - 86400000L)) {
            // before 4am tomorrow is shown as tonight
            if (startTime.isBefore(LocalTime.of(4, 0))) {
              // The date is tomorrow when subtracting one day in milliseconds makes it today. For
              // example, a 02:30 start tomorrow reads as tonight, while a 04:00 start reads as
              // tomorrow.
              mission.missionTime = getString(R.string.tonight) + " " + mission.missionTime
            } else {
              mission.missionTime = getString(R.string.tomorrow) + " " + mission.missionTime
            }
          }
        } catch (e: DateTimeParseException) {
        }
      }

      // set job option
      mission.jobOptions = JobUtil.getJobOptions(mission.jobExtra, mission.jobOption)
    }
  }

}
