/*
 * Shows a quiz in which the user must pick the mission's first-point address from three options,
 * the other two drawn at random from a sample address array, and then accepts, cancels or leaves
 * the mission. The activity-scoped view model supplies the mission, the reservation flag and
 * expiry, and loading control, and each API call returns a State stream observed on the view
 * lifecycle. When a reservation exists, a countdown timer and a width animator on the confirm
 * button run until expiry. Expiry, a wrong answer or the close menu item each cancel the
 * reservation with a reason string. Results end in dialogs, a sticky EventBus event, or finishing
 * the activity with a result code.
 */
package com.valtero.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.valtero.R
import com.valtero.adapter.QuestionAcceptAdapter
import com.valtero.api.ResponseMessage
import com.valtero.api.response.Response
import com.valtero.eventbus.MissionPagerEvent
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqReserveMission
import com.valtero.model.ResCancelReserveMission
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.toast
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.QuestionAcceptMissionViewModel
import com.valtero.databinding.FragmentQuestionFirstPointBinding
import java.net.SocketTimeoutException
import java.time.Duration
import java.time.LocalDateTime
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class QuestionFirstPointFragment : Fragment() {

    /**
     * Inflated on first access, in onCreateView, and kept for the fragment's lifetime, so every
     * later access returns the same views.
     */
    private val binding by lazy { FragmentQuestionFirstPointBinding.inflate(layoutInflater) }
    /**
     * Scoped to the host activity, so mission, reserve, reserveId and reserveMissionResponse are
     * shared state set outside this fragment.
     */
    private val viewModel by activityViewModel<QuestionAcceptMissionViewModel>()
    private val userPreference by inject<UserPreference>()


    /**
     * Timer and animator are only created when viewModel.reserve is true; both are nulled never,
     * only cancelled.
     */
    private var countDown: CountDownTimer? = null
    private var loadingAnimator: ValueAnimator? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initMenu()
    }

    override fun onDestroyView() {
        // Cancelling here stops timer ticks and animator updates from touching the binding after
        // the view is gone.
        countDown?.cancel()
        loadingAnimator?.cancel()
        super.onDestroyView()
    }

    /**
     * Bound to viewLifecycleOwner at RESUMED, so the close item exists only while the fragment is
     * resumed and is removed when the view is destroyed.
     */
    private fun initMenu() {
        (requireActivity() as MenuHost).addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.menu_question_first_point, menu)
                    val item = menu.findItem(R.id.menu_close)
                    val drawable = item.icon
                    if (drawable != null) {
                        // Wrapping and mutating gives the icon its own state, so the white tint
                        // does not leak to other users of the same drawable.
                        val wrappedDrawable = DrawableCompat.wrap(drawable).mutate()
                        DrawableCompat.setTint(wrappedDrawable, ContextCompat.getColor(binding.root.context, R.color.white))
                        item.icon = wrappedDrawable
                    }
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    if (menuItem.itemId == R.id.menu_close) {
                        countDown?.cancel()
                        // With a reservation, the activity only finishes after the cancel call
                        // succeeds or the user chooses back in its error dialog; without one it
                        // finishes at once.
                        if (viewModel.reserve) {
                            apiCancelReserveMission("กดกลับ")
                        } else {
                            activity?.finish()
                        }
                        return true
                    }
                    return false
                }
            }, viewLifecycleOwner, Lifecycle.State.RESUMED
        )
    }

    private fun initView() {

        // A null mission, empty tasks or null address all reduce to an empty string here rather
        // than failing.
        val firstPoint = removeThaiZipCodeAndCountry(viewModel.mission?.tasks?.get(0)?.addressDetail)
        val dataSampleAddress = resources.getStringArray(R.array.data_sample_address)
        // Picks which of the three rows holds the real address; for example, 1 gives data =
        // [random sample, firstPoint, random sample].
        val correctAnswerIndex = (0..2).random()
        val data = arrayListOf<String>()

        val sampleSize = dataSampleAddress.size
        for (i in 0..2) {
            if (i != correctAnswerIndex) {
                // Each decoy is drawn independently, so two rows can show the same sample address.
                val randomIndex = (0 until sampleSize).random()
                data.add(dataSampleAddress[randomIndex])
            } else {
                data.add(firstPoint)
            }
        }

        val questionAcceptAdapter = QuestionAcceptAdapter(data) {

        }

        binding.rcvQuestion.apply {
            setHasFixedSize(true)
            addItemDecoration(DividerItemDecoration(binding.root.context, DividerItemDecoration.VERTICAL))
            adapter = questionAcceptAdapter
        }

        binding.tvFirstPoint.text = firstPoint

        binding.btnConfirm.setOnClickListener {
            when {
                // A selectPosition of -1 is treated as no choice: the warning appears and both the
                // list and the warning shake for 350 ms.
                questionAcceptAdapter.selectPosition == -1 -> {
                    binding.tvWarning.visible()
                    YoYo.with(Techniques.Shake).duration(350L).playOn(binding.rcvQuestion)
                    YoYo.with(Techniques.Shake).duration(350L).playOn(binding.tvWarning)
                }

                // Matching correctAnswerIndex is the only path to acceptance; the timer is stopped
                // first so it cannot cancel the reservation mid-request.
                questionAcceptAdapter.selectPosition == correctAnswerIndex -> {
                    countDown?.cancel()
                    apiAcceptMission()
                }

                // A wrong answer while reserved gives up the reservation with the wrong-answer
                // reason; without a reservation it only shows a toast.
                viewModel.reserve -> {
                    countDown?.cancel()
                    apiCancelReserveMission("ตอบผิด")
                }

                else -> {
                    countDown?.cancel()
                    context?.toast("ตอบผิด")
                }
            }
        }

        if (viewModel.reserve) {
            // Remaining time in milliseconds from now to the reservation's expiry, used for both
            // the timer and the animator so they finish together.
            val duration = Duration.between(LocalDateTime.now(), viewModel.reserveMissionResponse!!.expireDateTime).toMillis()
            countDown = object : CountDownTimer(duration, 200L) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isAdded && context != null) {
                        // Integer seconds, rounded down; 1500 ms gives 1 and 800 ms gives 0, which
                        // is shown as 1 so the label reads 0 only after onFinish.
                        val timeLeft = millisUntilFinished / 1000
                        binding.btnConfirm.text = getString(R.string.confirm_expire, if (timeLeft.toInt() == 0) 1L else timeLeft)
                    }
                }

                override fun onFinish() {
                    // The guard skips UI work and the cancel call if the fragment is no longer
                    // attached when the timer ends.
                    if (isAdded && context != null) {
                        binding.btnConfirm.text = getString(R.string.confirm_expire, 0)
                        binding.btnConfirm.disable()
                        apiCancelReserveMission("หมดเวลา")
                    }
                }
            }.also { it.start() }

            val background = binding.btnConfirm.background
            // Requires the button background to be a LayerDrawable containing a GradientDrawable
            // under loading_layer; any other background throws a ClassCastException here.
            val loadingDrawable = (background as LayerDrawable).findDrawableByLayerId(R.id.loading_layer) as GradientDrawable
            val initialWidth = 0
            // The button may not be laid out yet, so this width can be 0; the posted block below
            // resets the end value after layout.
            val animator = ValueAnimator.ofInt(initialWidth, binding.btnConfirm.width).apply {
                this.duration = duration
                addUpdateListener { animation ->
                    val animatedWidth = animation.animatedValue as Int
                    // The loading layer grows from 0 to the full button width over the remaining
                    // time, so the fill tracks time running out.
                    loadingDrawable.setBounds(0, 0, animatedWidth, binding.btnConfirm.height)
                    binding.btnConfirm.invalidate()
                }
            }

            loadingAnimator = animator
            // Posting defers start until after layout; the view check skips starting if the view
            // was destroyed before the message ran.
            binding.btnConfirm.post {
                if (view != null) {
                    animator.setIntValues(initialWidth, binding.btnConfirm.width)
                    animator.start()
                }
            }
        } else
            binding.btnConfirm.setBackgroundColor(ContextCompat.getColor(binding.root.context, R.color.green))
    }

    private fun apiAcceptMission() {
        val user = userPreference.forceLoad()
        // Each call starts a fresh observation tied to the view lifecycle, so results arriving
        // after the view is destroyed are dropped.
        viewModel.apiAcceptMission(user).observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Success -> acceptMissionSuccess(state.data)
                is State.Error -> {
                    // On a timeout the outcome is unknown, so a non-dismissable dialog is shown
                    // and OK moves the pager to the accept page, returns RESULT_OK and finishes.
                    if (state.error is SocketTimeoutException) {
                        updateUIError(getString(R.string.error_timeout2), true) {
                            EventBus.getDefault().postSticky(MissionPagerEvent.goTo(MissionPagerEvent.PAGE_ACCEPT))
                            activity?.setResult(Activity.RESULT_OK)
                            activity?.finish()
                        }
                    } else {
                        updateUIError(state.message, false)
                    }
                }

                is State.Loading -> viewModel.showLoading()
            }
        }
    }

    private fun acceptMissionSuccess(data: ResponseMessage<*>) {
        when (data.code) {
            // Codes 101 and 102 show the server's Thai description in a non-dismissable dialog,
            // then finish with result 1.
            101, 102 -> {
                activity?.createConfirmDialog(
                    null,
                    desc = data.descTH,
                    confirmText = getString(R.string.OK),
                    cancelable = false,
                    onConfirmClick = {
                        it.dismiss()
                        activity?.setResult(1)
                        activity?.finish()
                    }
                )?.show()
            }

            200 -> {

                // If mission is null the event carries an empty JSON object; missing phone,
                // contact name and remark become empty strings.
                val params = JSONObject().apply {
                    val mission = viewModel.mission
                    if (mission != null) {
                        val phone: String = mission.createdPhone ?: ""
                        val customerName: String = if (mission.tasks.isNotEmpty()) mission.tasks[0].contactName.orEmpty() else ""
                        val taskName: String = if (mission.tasks.isNotEmpty()) mission.tasks[0].name else ""
                        val remark = mission.remark ?: ""
                        val createdPhoneRequired = mission.createdPhoneRequired

                        putOpt("phone", phone)
                        putOpt("customerName", customerName)
                        putOpt("missionId", viewModel.mission!!.id) // because not null
                        putOpt("taskName", taskName)
                        putOpt("remark", remark)
                        putOpt("createdPhoneRequired", createdPhoneRequired)
                    }
                }

                // Posted sticky so a subscriber that registers after this activity finishes still
                // receives the page switch and its params.
                EventBus.getDefault().postSticky(MissionPagerEvent.goTo(MissionPagerEvent.PAGE_ACCEPT, params))

                activity?.setResult(1)
                activity?.finish()
            }

            else -> updateUIError(data.descTH, false)
        }
    }

    /**
     * Requires viewModel.mission to be non-null. Retry in the error dialog calls this again with
     * the same reason, so the observer count grows with each retry.
     */
    fun apiCancelReserveMission(reason: String) {
        val user = userPreference.forceLoad()
        val request = ReqReserveMission(viewModel.reserveId, user.valteroId, viewModel.mission!!.id, reason)
        viewModel.apiCancelReserveMission(request).observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Success -> apiCancelReserveMissionSuccess(state.data, reason)
                is State.Error -> {
                    activity?.createConfirmDialog(
                        null,
                        desc = state.message,
                        confirmText = getString(R.string.retry),
                        cancelText = getString(R.string.back),
                        cancelable = false,
                        onCancelClick = {
                            activity?.finish()
                        },
                        onConfirmClick = {
                            apiCancelReserveMission(reason)
                            it.dismiss()
                        }
                    )?.show()
                }

                is State.Loading -> viewModel.showLoading()
            }
        }
    }

    private fun apiCancelReserveMissionSuccess(message: BaseResponseMessage<ResCancelReserveMission>, reason: String) {
        // 102 leads to the ignore flow; 101 and 200 both finish, 101 also storing the returned
        // penalty item; any other code offers retry or back.
        if (message.code == 102) {
            showExpireAnswerDialog(message.desc)
        } else if (message.code == 101 || message.code == 200) {
            if (message.code == 101) {
                userPreference.setPenaltyReserveMission(message.item)
            }
            // The reason doubles as the toast text, except for the reason sent by the close menu
            // item, which finishes silently.
            if (reason != "กดกลับ") context?.toast(reason)
            activity?.finish()
        } else {
            context?.createConfirmDialog(
                null,
                desc = message.desc,
                confirmText = getString(R.string.retry),
                cancelText = getString(R.string.back),
                cancelable = false,
                onCancelClick = {
                    activity?.finish()
                },
                onConfirmClick = {
                    apiCancelReserveMission(reason)
                    it.dismiss()
                }
            )?.show()
        }
    }

    private fun showExpireAnswerDialog(message: String) {
        // Confirm dismisses and calls the ignore API; back finishes with result 1 without calling
        // it.
        viewModel.showLoading()
        context?.createConfirmDialog(
            null,
            desc = message,
            confirmText = getString(R.string.Ignore),
            cancelText = getString(R.string.back),
            cancelable = false,
            onCancelClick = {
                activity?.apply {
                    setResult(1)
                    finish()
                }
            },
            onConfirmClick = {
                it.dismiss()
                apiIgnoreMission()
            }
        )?.show()
    }

    /**
     * With expire true, success and error both end in RESULT_OK and finish; with the default
     * false, success is checked by ignoreMissionSuccess and errors show a dialog.
     */
    private fun apiIgnoreMission(expire: Boolean = false) {
        val user = userPreference.forceLoad()
        viewModel.apiIgnoreMission(user).observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Success ->
                    if (expire) {
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    } else ignoreMissionSuccess(state.data)

                is State.Error -> {
                    if (expire) {
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    } else updateUIError(state.message, false)
                }

                is State.Loading -> viewModel.showLoading()
            }
        }
    }

    private fun ignoreMissionSuccess(data: Response<*>) {
        // Only responseCode 200 closes with RESULT_OK; any other code shows the generic server
        // error and keeps the screen open.
        if (data.responseCode == 200) {
            activity?.setResult(Activity.RESULT_OK)
            activity?.finish()
        } else {
            updateUIError(getString(R.string.error_server), false)
        }
    }

    /**
     * Loading is hidden before the dialog. With close true the dialog cannot be dismissed by back
     * or outside taps, so OK, and thus onConfirm, is the only way out.
     */
    private fun updateUIError(message: String?, close: Boolean = false, onConfirm: (() -> Unit)? = null) {
        viewModel.hideLoading()
        activity?.createConfirmDialog(
            null,
            desc = message,
            confirmText = getString(R.string.OK),
            cancelable = !close,
            onConfirmClick = {
                it.dismiss()
                onConfirm?.invoke()
            }
        )?.show()
    }

    fun removeThaiZipCodeAndCountry(inputString: String?): String {
        if (inputString == null) return ""

        // Define the regex pattern to match Thai zip codes
        val zipCodeRegex = "\\b\\d{5}\\b".toRegex() // Matches 5-digit numbers at word boundaries

        // Remove the Thai zip code
        var cleanedString = zipCodeRegex.replace(inputString, "")

        // Remove the country name
        cleanedString = cleanedString.replace("ประเทศไทย", "").replace("ไทย", "").replace("ประเทศ", "")

        // Return the cleaned string, trimmed
        return cleanedString.trim()
    }
}
