/*
 * Shows a toolbar over a ViewPager whose pages and tab titles come from NewsPagerAdapter, padding
 * the root for the top and side system bars and the pager for the bottom one. When started with a
 * non-empty news id, it opens NewsDetailActivity on top, once, on first creation.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.valtero.R
import com.valtero.adapter.NewsPagerAdapter
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityNewsBinding
import com.valtero.utils.extensions.setDefaultToolbar

/**
 * News and promotion lists in two tabs. Given a newsId, that item's detail opens on top.
 */
class NewsActivity : BaseActivity() {

    companion object {
        private const val NEWS_ID = "newsId"

        @JvmStatic
        fun startActivity(context: Context) {
            // Passes a null id, which onCreate treats like no id and shows only the lists.
            startActivity(context, null)
        }

        @JvmStatic
        fun startActivity(context: Context, newsId: String?) {
            context.startActivity(Intent(context, NewsActivity::class.java).putExtra(NEWS_ID, newsId))
        }
    }

    private val binding by lazy { ActivityNewsBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        enableEdgeToEdge()
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right)
            binding.viewPager.updatePadding(bottom = systemBars.bottom)
            WindowInsetsCompat.CONSUMED
        }
        setDefaultToolbar(binding.toolbar, getString(R.string.news))

        binding.viewPager.adapter = NewsPagerAdapter(supportFragmentManager, this)
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        val newsId = intent.getStringExtra(NEWS_ID)
        // savedInstanceState is null only on first creation, so a recreated screen does not open
        // the same detail again.
        if (savedInstanceState == null && !newsId.isNullOrEmpty()) {
            NewsDetailActivity.startActivity(this, getString(R.string.news), newsId)
        }
    }
}
