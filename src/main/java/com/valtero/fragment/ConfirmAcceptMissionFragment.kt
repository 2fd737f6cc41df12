/*
 * Shows a mission's confirmation questions and remark before the user accepts it. Depending on the
 * shared view model's reserve flag, it then either reserves the mission through the API or
 * replaces itself with QuestionFirstPointFragment. The activity-scoped
 * QuestionAcceptMissionViewModel carries state between fragments: this one reads mission, reserve
 * and reserveId and writes reserveMissionResponse. Reservation results are routed by their
 * response code to navigation, a penalty dialog that closes the activity, or an expiry dialog that
 * can ignore the mission.
 */
package com.valtero.fragment

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.valtero.R
import com.valtero.adapter.QuestionConfirmAcceptAdapter
import com.valtero.api.response.Response
import com.valtero.databinding.FragmentConfirmAcceptMissionBinding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.ReqReserveMission
import com.valtero.model.ResReserveMission
import com.valtero.model.State
import com.valtero.preferences.UserPreference
import com.valtero.utils.extensions.createConfirmAcceptMissionDialog
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.formattedJobId
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.visible
import com.valtero.viewmodel.QuestionAcceptMissionViewModel
import java.time.LocalDateTime
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel

class ConfirmAcceptMissionFragment : Fragment() {

    /**
     * Created once, on first access, and reused for this fragment instance, so onCreateView hands
     * back the same root view each time it runs.
     */
    private val binding by lazy { FragmentConfirmAcceptMissionBinding.inflate(layoutInflater) }
    /**
     * Scoped to the host activity, so the mission data and the reservation result are shared with
     * the other fragments placed in R.id.fragment.
     */
    private val viewModel: QuestionAcceptMissionViewModel by activityViewModel()
    private val userPreference by inject<UserPreference>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // True only when the list is non-null and non-empty; for the remark, text that is only
        // whitespace (for example "  ") counts as absent.
        val confirmQuestions = !viewModel.mission?.confirmQuestions.isNullOrEmpty()
        val remarkQuestions = !viewModel.mission?.remark.isNullOrBlank()
        // Nothing to answer: ask for confirmation in a dialog instead of the form
        if (!confirmQuestions && !remarkQuestions) {
            binding.btnConfirm.gone()
            binding.btnCancel.gone()
            binding.tvAlert.gone()

            // The return below skips the form setup, so the buttons stay hidden and the dialog is
            // the only way forward; if no activity is attached, no dialog appears.
            val dialog = activity?.createConfirmAcceptMissionDialog(
                getString(R.string.confirm_accept, viewModel.mission?.id.formattedJobId()),
                onConfirm = {
                    if (viewModel.reserve) {
                        apiReserveMission()
                    } else {
                        // The non-reserve path navigates straight away without an API call.
                        parentFragmentManager.beginTransaction()
                            .replace(R.id.fragment, QuestionFirstPointFragment())
                            .commit()
                    }
                },
                onCancel = {
                    activity?.finish()
                }
            )
            dialog?.show()
            return
        }

        // A null list becomes empty, so the adapter always exists and validation below still runs.
        val list = viewModel.mission?.confirmQuestions ?: emptyList()
        val adapter = QuestionConfirmAcceptAdapter(list)
        val remark = viewModel.mission?.remark
        binding.rcvJobOption.adapter = adapter

        // Only the list section is hidden here, because the remark alone is enough to show the
        // form.
        if (list.isEmpty()) {
            binding.rcvJobOption.gone()
            binding.tvJobOption.gone()
        }

        // A null, empty or blank remark hides both the remark title and its text.
        remark?.takeIf { it.isNotBlank() }?.let {
            binding.tvRemark.text = it
        } ?: run {
            binding.tvRemark.gone()
            binding.tvTitleRemark.gone()
        }

        binding.btnConfirm.setOnClickListener {
            // The adapter decides whether every question is answered; if not, the warning and the
            // list each shake for 350 ms.
            if (adapter.validateCheckAll()) {
                if (viewModel.reserve) {
                    apiReserveMission()
                } else {
                    // Clears any loading indicator before leaving, because this path makes no
                    // request that would clear it.
                    viewModel.hideLoading()
                    parentFragmentManager.beginTransaction()
                        .replace(R.id.fragment, QuestionFirstPointFragment())
                        .commit()
                }
            } else {
                binding.tvWarning.visible()
                YoYo.with(Techniques.Shake)
                    .duration(350)
                    .playOn(binding.tvWarning)
                YoYo.with(Techniques.Shake)
                    .duration(350)
                    .playOn(binding.rcvJobOption)
            }
        }

        binding.btnCancel.setOnClickListener {
            activity?.finish()
        }
    }

    /**
     * Each call observes a new LiveData tied to viewLifecycleOwner, so the observer stops when the
     * view is destroyed; missionId falls back to an empty string when mission is null.
     */
    fun apiReserveMission() {
        val user = userPreference.forceLoad()
        val request = ReqReserveMission(
            id = viewModel.reserveId,
            valteroId = user.valteroId,
            missionId = viewModel.mission?.id ?: "",
            reason = null
        )

        viewModel.apiReserveMission(request).observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Success -> apiReserveMissionSuccess(state.data)
                is State.Loading -> viewModel.showLoading()
                is State.Error -> updateUIError(state.message)
            }
        }
    }

    /**
     * When close is true, the dialog cannot be dismissed except through its button; callers in
     * this class pass only the message.
     */
    private fun updateUIError(
        message: String?,
        close: Boolean = false,
        onConfirm: (() -> Unit)? = null
    ) {
        viewModel.hideLoading()
        val dialog = activity?.createConfirmDialog(
            title = null,
            desc = message,
            confirmText = getString(R.string.OK),
            onConfirmClick = {
                it.dismiss()
                onConfirm?.invoke()
            },
            cancelable = !close
        )
        dialog?.show()
    }

    private fun apiReserveMissionSuccess(data: BaseResponseMessage<ResReserveMission>) {
        // Code 101 keeps the loading state and shows a non-cancelable dialog; its Back button
        // stores data.item as the reserve penalty and then closes the activity.
        when (data.code) {
            101 -> {
                val dialog = activity?.createConfirmDialog(
                    title = null,
                    desc = data.desc,
                    confirmText = getString(R.string.back),
                    onConfirmClick = {
                        userPreference.setPenaltyReserveMission(data.item)
                        it.dismiss()
                        activity?.finish()
                    },
                    cancelable = false
                )
                dialog?.show()
            }
            102 -> {
                // Code 102 hands the server's message to the expiry dialog, which offers to ignore
                // the mission.
                showExpireAnswerDialog(data.desc)
            }
            200 -> {
                viewModel.hideLoading()
                // Mutates data.item in place, turning the relative expireSec into an absolute
                // time; for example, expireSec 300 gives a time five minutes from now.
                val penaltyData = data.item.apply {
                    expireDateTime = LocalDateTime.now().plusSeconds(expireSec.toLong())
                }
                // Stored in the shared view model so that the next fragment can read the
                // reservation and its expiry.
                viewModel.reserveMissionResponse = penaltyData
                parentFragmentManager.beginTransaction()
                    .replace(R.id.fragment, QuestionFirstPointFragment())
                    .commit()
            }
            else -> updateUIError(data.desc)
        }
    }

    /**
     * With expire true, both success and error close the activity with RESULT_OK; the only caller
     * here uses the default, false.
     */
    private fun apiIgnoreMission(expire: Boolean = false) {
        val user = userPreference.forceLoad()
        viewModel.apiIgnoreMission(user).observe(viewLifecycleOwner) { state ->
            when (state) {
                is State.Success -> {
                    if (expire) {
                        activity?.setResult(Activity.RESULT_OK)
                        activity?.finish()
                    } else {
                        ignoreMissionSuccess(state.data)
                    }
                }
                is State.Loading -> viewModel.showLoading()
                is State.Error -> if (expire) {
                    activity?.setResult(Activity.RESULT_OK)
                    activity?.finish()
                } else {
                    updateUIError(state.message)
                }
            }
        }
    }

    /**
     * A State.Success can still carry a non-200 responseCode, which is shown as a generic server
     * error and keeps the activity open.
     */
    private fun ignoreMissionSuccess(data: Response<*>) {
        if (data.responseCode != 200) {
            updateUIError(getString(R.string.error_server))
            return
        }
        activity?.setResult(Activity.RESULT_OK)
        activity?.finish()
    }

    /**
     * Non-cancelable, so the user must choose: Ignore starts apiIgnoreMission, and Back closes the
     * activity with RESULT_FIRST_USER.
     */
    private fun showExpireAnswerDialog(message: String) {
        val dialog = activity?.createConfirmDialog(
            title = null,
            desc = message,
            confirmText = getString(R.string.Ignore),
            onConfirmClick = {
                it.dismiss()
                apiIgnoreMission()
            },
            cancelText = getString(R.string.back),
            onCancelClick = {
                activity?.setResult(Activity.RESULT_FIRST_USER)
                activity?.finish()
            },
            cancelable = false
        )
        dialog?.show()
    }
}
