/*
 * Supplies two pager tabs, news and promotion, each a NewsListFragment built with the matching
 * type string; only the visible tab's fragment is resumed.
 */
package com.valtero.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.valtero.R
import com.valtero.fragment.NewsListFragment

class NewsPagerAdapter(fm: FragmentManager, context: Context) : FragmentPagerAdapter(
    fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    private val tabTitles = arrayOf(
        context.getString(R.string.news),
        context.getString(R.string.promotion),
    )

    /**
     * Position 1 gives promotion; 0 and any other value give news, so any new branch needs a
     * matching entry in tabTitles, which sets getCount.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        1 -> NewsListFragment.newInstance("promotion")
        else -> NewsListFragment.newInstance("news")
    }

    override fun getCount() = tabTitles.size

    override fun getPageTitle(position: Int): CharSequence = tabTitles[position]
}
