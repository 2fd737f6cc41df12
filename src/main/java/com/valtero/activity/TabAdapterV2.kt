/*
 * Feeds a two-page pager in which each page is a RegisterAutoFragment created with its page index.
 * Only the visible fragment is resumed, and page 0's title differs from every other page's.
 */
package com.valtero.activity

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.valtero.R
import com.valtero.fragment.RegisterAutoFragment

internal class TabAdapterV2(fm: FragmentManager, private val context: Context) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return RegisterAutoFragment.newInstance(position)
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Any position other than 0 gets the second title.
        return if (position == 0) context.getString(R.string.reserved)
        else context.getString(R.string.auto_available)
    }

}
