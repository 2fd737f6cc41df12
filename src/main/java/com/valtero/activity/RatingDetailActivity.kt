/*
 * Shows the logged-in user's rating breakdown on a single screen. onCreate inflates the binding,
 * sets up the toolbar and edge-to-edge insets, then requests the rating detail from the view model
 * using the id from the stored login. It observes the resulting State stream: Loading shows the
 * spinner, Error hides it and opens an alert, and Success fills the star bar, job count, per-score
 * counts and comments. When there is at least one job, Success also writes out the
 * weighted-average arithmetic across three text views.
 */
package com.valtero.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.enableEdgeToEdge
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.valtero.R
import com.valtero.base.BaseActivity
import com.valtero.databinding.ActivityRatingDetailBinding
import com.valtero.model.ResRatingDetail
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.DialogBuilder
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.RatingDetailViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class RatingDetailActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            val intent = Intent(context, RatingDetailActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy inflation means the first access (setContentView in onCreate) creates the views, and
     * every later use shares that same instance.
     */
    private val binding by lazy { ActivityRatingDetailBinding.inflate(layoutInflater) }
    private val viewModel: RatingDetailViewModel by viewModel()
    private val userPreference: UserPreference by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initToolbar()
        initView()
        // This runs last because the observer callbacks write into views that must already be
        // attached and configured.
        callRatingDetail()
    }

    private fun initView() {
        enableEdgeToEdge()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars =
            false
        // Only left, top and right padding come from the system bars, so content can draw under
        // the bottom bar. Returning CONSUMED stops child views from receiving these insets.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
            )
            WindowInsetsCompat.CONSUMED
        }
    }

    private fun initToolbar() {
        binding.toolbar.title = getString(R.string.rating_detail)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
    }

    private fun callRatingDetail() {
        val login = userPreference.forceLoad()
        // Observing with this activity as the lifecycle owner means callbacks only arrive while
        // the activity is active, and the observer is removed on destroy.
        viewModel.getRatingDetail(login.valteroId).observe(this) { state ->
            when (state) {
                is State.Success -> updateUIReport(state.data)
                is State.Error -> errorUI(state.message)
                is State.Loading -> loadingUI()
            }
        }
    }

    private fun updateUIReport(data: ResRatingDetail) {
        binding.tvDateTime.text = getString(R.string.update_time, data.updatedTime ?: "")
        binding.tvRating.text = getString(R.string.text_rating, data.rating)

        (binding.rbRating.progressDrawable as LayerDrawable).run {
            getDrawable(0).colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(
                    Color.LTGRAY,
                    BlendModeCompat.SRC_ATOP
                )
            getDrawable(1).colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(
                    Color.DKGRAY,
                    BlendModeCompat.SRC_ATOP
                )
            getDrawable(2).colorFilter = BlendModeColorFilterCompat
                .createBlendModeColorFilterCompat(
                    Color.DKGRAY,
                    BlendModeCompat.SRC_ATOP
                )
        }

        binding.rbRating.rating = data.rating.toFloat()

        val textRateService =
            SpannableStringBuilder(getString(R.string.customer_rating_count_job))
        val colorRemark = ContextCompat.getColor(binding.root.context, R.color.text_remark)
        val countJobSpan = ForegroundColorSpan(colorRemark)
        // The span starts after the prefix and covers the appended " N ", including both spaces,
        // in the remark color.
        var start = textRateService.length
        textRateService.append(" " + data.countJob + " ")
        textRateService.setSpan(countJobSpan, start, textRateService.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textRateService.append(getString(R.string.last_job))
        binding.tvCountJob.text = textRateService

        binding.tvRating1.text = data.score1.toString()
        binding.tvRating2.text = data.score2.toString()
        binding.tvRating3.text = data.score3.toString()
        binding.tvRating4.text = data.score4.toString()
        binding.tvRating5.text = data.score5.toString()

        binding.tvCommentGood.text = getString(R.string.rating_good,data.good)
        binding.tvCommentBad.text = getString(R.string.rating_bad,data.bad)

        // With zero jobs, the default text is shown and the three calculation views keep whatever
        // text they already had.
        binding.tvRatingDefault.visibility = if (data.countJob > 0) View.GONE else View.VISIBLE
        if (data.countJob > 0) {
            var textRate = ""
            var totalRate = 0.0
            // Buckets are listed from 5 down to 1 and only when non-zero, each line ending with a
            // "\n+\n" separator. For example, score5=2 and score3=1 give "5 × 2 = 10   \n+\n3 × 1
            // = 3   \n+\n" with totalRate 13.0.
            if (data.score5 > 0) {
                textRate += "${5} × ${data.score5} = ${5 * data.score5}   \n+\n"
                totalRate += (5 * data.score5)
            }

            if (data.score4 > 0) {
                textRate += "${4} × ${data.score4} = ${4 * data.score4}   \n+\n"
                totalRate += (4 * data.score4)
            }

            if (data.score3 > 0) {
                textRate += "${3} × ${data.score3} = ${3 * data.score3}   \n+\n"
                totalRate += (3 * data.score3)
            }

            if (data.score2 > 0) {
                textRate += "${2} × ${data.score2} = ${2 * data.score2}   \n+\n"
                totalRate += (2 * data.score2)
            }

            if (data.score1 > 0) {
                textRate += "${1} × ${data.score1} = ${data.score1}   \n+\n"
                totalRate += (data.score1)
            }

            // These are the slots that real jobs have not yet filled, counted at defaultRating.
            // For example, maxRateOfJob 10 and countJob 3 give 7, and it never goes below 0.
            val defaultRate = (data.maxRateOfJob - data.countJob).coerceAtLeast(0)
            // The default line is added only if some bucket produced text. The first substring
            // then cuts at the final "+\n", leaving a trailing "\n", and the second cuts at that
            // "\n", leaving the last line ending in spaces.
            if (textRate.isNotEmpty()) {
                textRate += "${data.defaultRating} × $defaultRate = ${data.defaultRating * defaultRate}   \n+\n"
                totalRate += data.defaultRating * defaultRate
                // Strip the trailing "+" separator and line break after the last line
                textRate = textRate.substring(0, textRate.lastIndexOf("+\n", textRate.lastIndexOf("+\n")))
                textRate = textRate.substring(0, textRate.lastIndexOf("\n", textRate.lastIndexOf("\n")))
            }

            binding.tvCalRating1.text = textRate

            // totalRate is a Double, so it prints with a decimal, such as "48.0".
            val textCal2 = "$totalRate   \n÷\n"
            val text = SpannableStringBuilder(textCal2)
            // The divisor is shown as "defaultRate + countJob", with only the count colored. For
            // example: "48.0   \n÷\n7 + 3   ".
            text.append("$defaultRate + ")
            val colorRemark = ContextCompat.getColor(binding.root.context, R.color.text_remark)
            val divisorCountSpan = ForegroundColorSpan(colorRemark)
            start = text.length
            text.append(data.countJob.toString())
            text.setSpan(divisorCountSpan, start, text.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            text.append("   ")
            binding.tvCalRating2.text = text

            // The result line displays the rating supplied in data; it is not computed from
            // totalRate here.
            binding.tvCalRating3.text = getString(R.string.text_rating, data.rating) + "   "
        }

        // The spinner is hidden only after every view above has been filled.
        binding.loading.gone()
    }

    private fun errorUI(message: String?) {
        binding.loading.gone()
        // The message is passed to the dialog as is, even when it is null.
        DialogBuilder.createAlertDialog(this, message).show()
    }

    private fun loadingUI() {
        // The spinner stays visible until either the success path or the error path hides it.
        binding.loading.visible()
    }


}
