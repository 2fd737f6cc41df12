/*
 * Offers a choice between retrying the online start-up flow and continuing in offline mode. The
 * layout is drawn edge to edge, and system bar insets are split between the root and the main
 * layout. Each button opens its next screen and then finishes this one, so Back never returns
 * here.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityConfirmOfflineModeBinding
import com.valtero.utils.extensions.dp
import com.valtero.utils.extensions.setDefaultToolbar

class ConfirmOfflineModeActivity : BaseActivity() {

    companion object {
        fun startActivity(context: Context) {
            val intent = buildIntent(context)
            context.startActivity(intent)
        }

        /**
         * Returns a plain explicit intent with no extras or flags, and startActivity launches it
         * unchanged.
         */
        fun buildIntent(context: Context) =
            Intent(context, ConfirmOfflineModeActivity::class.java)
    }

    /**
     * The layout is inflated on first access, which is the setContentView call in onCreate, and
     * the same views are reused afterwards.
     */
    private val binding: ActivityConfirmOfflineModeBinding by lazy {
        ActivityConfirmOfflineModeBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setDefaultToolbar(binding.toolbar, hideBackButton = false)
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            false

        // The root takes the left, top and right system bar insets and keeps its own bottom
        // padding. The bottom inset goes to layoutMain plus 16.dp, so the buttons clear the
        // navigation bar. The insets are returned unconsumed, so child views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, windowInsets ->
            val bar = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(bar.left, bar.top, bar.right, view.paddingBottom)
            binding.layoutMain.setPadding(
                binding.layoutMain.paddingLeft,
                binding.layoutMain.paddingTop,
                binding.layoutMain.paddingRight,
                bar.bottom + 16.dp
            )
            windowInsets
        }

        initView()
    }

    private fun initView() {
        binding.btnRetry.setOnClickListener {
            WelcomeActivity.startActivity(this)
            finish()
        }

        binding.btnOfflineMode.setOnClickListener {
            // Navigate to Offline Mode Activity
            OfflineMainActivity.startActivity(this)
            finish()
        }
    }
}
