/*
 * Shows two tabs, each an OfflineMissionListFragment created with its page position, under a
 * toolbar without a back button. The page count, titles and positions all come from the same
 * two-element titles array.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityOfflineMainBinding
import com.valtero.fragment.OfflineMissionListFragment
import com.valtero.utils.extensions.setDefaultToolbar

/**
 * Offline mode: the accepted (tab 0) and active (tab 1) jobs cached in the local database.
 */
class OfflineMainActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, OfflineMainActivity::class.java))
        }
    }

    private val binding by lazy { ActivityOfflineMainBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right)
            WindowInsetsCompat.CONSUMED
        }
        setDefaultToolbar(binding.toolbar, getString(R.string.app_name), hideBackButton = true)

        // Index 0 is the ACCEPT title and index 1 ACTIVE, matching the position given to
        // newInstance.
        val titles = arrayOf(getString(R.string.ACCEPT), getString(R.string.ACTIVE))
        binding.viewPager.adapter = object : FragmentPagerAdapter(
            supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position
            // yet.
            override fun getItem(position: Int): Fragment = OfflineMissionListFragment.newInstance(position)

            override fun getCount() = titles.size

            override fun getPageTitle(position: Int): CharSequence = titles[position]
        }
        binding.tabLayout.setupWithViewPager(binding.viewPager)
    }
}
