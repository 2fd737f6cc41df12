/*
 * Supplies the main pager with four job-list fragments and their tab titles, one per position from
 * 0 to 3; the title array sets the page count, so paging and title lookup use the same range.
 */
package com.valtero.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.valtero.R
import com.valtero.base.Page
import com.valtero.fragment.MainHistoryJobFragment
import com.valtero.fragment.MissionAcceptJobFragment
import com.valtero.fragment.MissionActiveJobFragment
import com.valtero.fragment.MissionNewJobMainFragment

class PagerMainAdapter(fm: FragmentManager, context: Context) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Titles are read once from the given context, in page order, and the array's size of four is
     * what getCount reports.
     */
    private val tabTitles: Array<String> = arrayOf(context.getString(R.string.NEW), context.getString(R.string.ACCEPT), context.getString(R.string.ACTIVE), context.getString(R.string.COMPLETE))

    /**
     * Each call builds a new fragment and hands it its own position through newInstance.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> MissionNewJobMainFragment.newInstance(position)
            1 -> MissionAcceptJobFragment.newInstance(position)
            2 -> MissionActiveJobFragment.newInstance(position)
            3 -> MainHistoryJobFragment.newInstance(position)
            else -> Page().apply { pageIndex = -1 }
        }
    }

    override fun getCount(): Int {
        return tabTitles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabTitles[position]
    }
}
