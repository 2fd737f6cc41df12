/*
 * Shows the screen that asks the user to confirm accepting a mission. It copies the mission,
 * reservation flags and coordinates from the launching intent into the Koin-provided view model,
 * then places a ConfirmAcceptMissionFragment in the fragment container. The activity itself only
 * applies window insets and shows or hides a loading dialog from the view model's isLoading flow.
 * Callers should launch it through buildIntent or startActivity so the extras use the same keys
 * that onCreate reads.
 */
package com.valtero.activity

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityQuestionAcceptMissionBinding
import com.valtero.fragment.ConfirmAcceptMissionFragment
import com.valtero.model.MissionDetail
import com.valtero.utils.extensions.px
import com.valtero.utils.extensions.setDefaultToolbar
import com.valtero.viewmodel.QuestionAcceptMissionViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class QuestionAcceptMissionActivity : BaseActivity() {

    private val binding by lazy { ActivityQuestionAcceptMissionBinding.inflate(layoutInflater) }
    private val viewModel: QuestionAcceptMissionViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        enableEdgeToEdge()

        // The fields are set again on every onCreate, including after recreation, because they
        // come from the intent rather than the saved state.
        viewModel.apply {
            // From API 33 the typed getParcelableExtra is used, and older versions use the untyped
            // one. Either way mission is null if the extra is absent.
            mission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra(MISSION, MissionDetail::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra(MISSION)
            }
            reserveId = intent.getStringExtra(RESERVE_ID).orEmpty()
            // A missing RESERVE extra counts as true, and missing coordinates become 0.0.
            reserve = intent.getBooleanExtra(RESERVE, true)
            latitude = intent.getDoubleExtra(LATITUDE, 0.0)
            longitude = intent.getDoubleExtra(LONGITUDE, 0.0)
        }

        // Passes the mission id, or an empty string when mission is null.
        setDefaultToolbar(binding.toolbar, viewModel.mission?.id.orEmpty())
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowHomeEnabled(false)
        }

        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment, ConfirmAcceptMissionFragment())
                .commit()
        }

        initView()
    }

    private fun initView() {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = false
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left, right = systemBars.right, top = systemBars.top
            )
            // The bottom inset goes to the fragment container rather than the root, plus an 8.px
            // margin. For example, a bottom inset of 63 gives a bottom padding of 8.px + 63.
            binding.fragment.updatePadding(bottom = 8.px + systemBars.bottom)
            // Consuming the insets keeps child views from applying them a second time.
            WindowInsetsCompat.CONSUMED
        }

        lifecycleScope.launch {
            // Runs in lifecycleScope until the activity is destroyed, so the dialog follows every
            // isLoading change.
            viewModel.isLoading.collectLatest { isLoading ->
                if (isLoading) {
                    showLoadingDialog()
                } else {
                    dismissLoadingDialog()
                }
            }
        }
    }

    companion object {
        private const val MISSION = "MISSION"
        private const val RESERVE_ID = "RESERVE_ID"
        private const val RESERVE = "RESERVE"
        private const val LATITUDE = "LATITUDE"
        private const val LONGITUDE = "LONGITUDE"

        fun buildIntent(
            activity: Activity,
            mission: MissionDetail,
            reserve: Boolean,
            reserveId: String,
            latitude: Double,
            longitude: Double
        ) = Intent(activity, QuestionAcceptMissionActivity::class.java).apply {
            putExtra(MISSION, mission)
            putExtra(RESERVE, reserve)
            putExtra(RESERVE_ID, reserveId)
            putExtra(LATITUDE, latitude)
            putExtra(LONGITUDE, longitude)
        }

        fun startActivity(
            activity: Activity,
            mission: MissionDetail,
            reserve: Boolean,
            reserveId: String,
            latitude: Double,
            longitude: Double
        ) {
            activity.startActivity(
                buildIntent(activity, mission, reserve, reserveId, latitude, longitude)
            )
        }
    }
}
