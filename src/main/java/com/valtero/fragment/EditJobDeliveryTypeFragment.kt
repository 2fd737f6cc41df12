/*
 * Lets the user pick a new delivery type for the current mission and submit it as an edit-job
 * ticket. onViewCreated runs initView, which binds the activity-scoped MenuEditJobViewModel, shows
 * the mission, embeds a photo-evidence child fragment and loads the options. The options response
 * is turned into radio buttons, and their id-to-description map is kept in
 * EditJobDeliveryViewModel. onSubmit reads the checked id from that map, appends entries to a
 * cached request and sends it only when an evidence image is present.
 */
package com.valtero.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.lifecycle.ViewModelProvider
import com.valtero.R
import com.valtero.api.request.ReqEditJobDto
import com.valtero.base.EditJobBaseFragment
import com.valtero.databinding.FragmentEditJobDeliveryTypeBinding
import com.valtero.model.BaseResponseMessage
import com.valtero.model.OptionData
import com.valtero.model.State
import com.valtero.utils.CacheUtil
import com.valtero.utils.extensions.createConfirmDialog
import com.valtero.utils.extensions.disable
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.px
import com.valtero.viewmodel.EditJobDeliveryViewModel
import com.valtero.viewmodel.MenuEditJobViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class EditJobDeliveryTypeFragment : EditJobBaseFragment() {

    private val viewModel: EditJobDeliveryViewModel by viewModel()
    /**
     * Scoped to the host activity, so the image and isCalledCustomer values read in onSubmit are
     * whatever other screens of that activity stored there.
     */
    private lateinit var sharedViewModel: MenuEditJobViewModel

    /**
     * The binding is created once for the fragment instance, so onCreateView returns the same root
     * view each time.
     */
    private val binding: FragmentEditJobDeliveryTypeBinding by lazy {
        FragmentEditJobDeliveryTypeBinding.inflate(layoutInflater)
    }

    private fun initView() {
        val activity = activity

        if (activity != null) {
            sharedViewModel = ViewModelProvider(activity).get(MenuEditJobViewModel::class.java)
            sharedViewModel.setTitle(getString(R.string.edit_delivery_type_service))
        }

        with(binding.btnSubmit) {
            // Submit stays disabled until onDeliverySuccess has built the radio buttons.
            disable()
            setOnClickListener { onSubmit() }
        }

        val mission = editJobPreference.value.getDetail()
        if (mission != null) {
            binding.viewMission.setData(mission, "ACCEPT")
        }

        // replace, rather than add, keeps at most one evidence fragment in the container.
        childFragmentManager.beginTransaction()
            .replace(
                R.id.container,
                EditJobPhotoEvidenceFragment.newInstance(
                    getString(R.string.image_delivery_type),
                    ""
                )
            )
            .commit()

        apiDeliveryType()
    }

    private fun onSubmit() = with(binding) {
        // The group reports -1 when nothing is checked, so a non-negative id means the user picked
        // an option.
        if (rdgTitle.checkedRadioButtonId >= 0) {
            // Expects a request to be cached under this key already; the !! throws if it is
            // missing.
            val reqEditJob = CacheUtil.getReqEditJob("editjob_mainservices_m")!!
            val calledCustomer = if (sharedViewModel.isCalledCustomer) {
                getString(R.string.called_edit_job)
            } else {
                getString(R.string.not_calling_edit_job)
            }

            // Three bodies are appended in order: the customer-call status, the issue category,
            // then the chosen type.
            reqEditJob.bodies.add(
                ReqEditJobDto.Body(
                    getString(R.string.title_confirm_customer_edit_job),
                    calledCustomer
                )
            )

            reqEditJob.bodies.add(
                ReqEditJobDto.Body(
                    "issue_category",
                    getString(R.string.change_delivery_type)
                )
            )

            val id = rdgTitle.checkedRadioButtonId

            // Formats the choice as the description followed by the id. For example, id 3 with
            // description Express gives "Express(3)".
            reqEditJob.bodies.add(
                ReqEditJobDto.Body(
                    getString(R.string.change_delivery_type_is),
                    "${viewModel.deliveryTypeMap[id]}($id)"
                )
            )

            // The ticket is sent only when evidence has been captured; otherwise a dialog asks the
            // user to take a photo.
            if (sharedViewModel.image != null) {
                callCreateTicket(
                    this@EditJobDeliveryTypeFragment,
                    sharedViewModel,
                    reqEditJob,
                    sharedViewModel.image
                )
            } else {
                val str = "กรุณา" + getString(R.string.take_picture_evidence)
                context?.createConfirmDialog(
                    title = "",
                    desc = str,
                    confirmText = getString(R.string.OK),
                    onConfirmClick = { it.dismiss() }
                )?.show()
            }
        } else {
            context?.createConfirmDialog(
                title = "",
                desc = getString(R.string.warn_please_select_one),
                confirmText = getString(R.string.OK),
                onConfirmClick = { it.dismiss() }
            )?.show()
        }
    }

    /**
     * The observer is tied to the view lifecycle. A Loading state disables submit and shows the
     * loader; Success and Error go to their handlers.
     */
    private fun apiDeliveryType() {
        viewModel.apiDeliveryType(CacheUtil.getMissionDetail()!!.missionId)
            .observe(viewLifecycleOwner) { response ->
                when (response) {
                    is State.Loading -> binding.btnSubmit.disable().also { showLoading() }
                    is State.Success -> onDeliverySuccess(response.data)
                    is State.Error -> updateUIError(response.message)
                }
            }
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Retry repeats the request, and exit
     * finishes the whole activity.
     */
    private fun updateUIError(message: String?) {
        context?.createConfirmDialog(
            title = getString(R.string.error),
            desc = message,
            confirmText = getString(R.string.retry),
            cancelText = getString(R.string.exit),
            cancelable = false,
            onConfirmClick = {
                apiDeliveryType()
                it.dismiss()
            },
            onCancelClick = {
                activity?.finish()
            }
        )?.show()
    }

    private fun onDeliverySuccess(data: BaseResponseMessage<List<OptionData>>) {
        if (data.code == 200) {
            val mission = CacheUtil.getMissionDetail()!!
            // Offer every delivery type except the one the mission already has
            val mapTitle = data.item
                .filterNot { it.id == mission.deliveryType }
                .associate { it.id!!.toInt() to it.desc }

            viewModel.deliveryTypeMap = mapTitle

            // A value of 16 dp is converted to pixels and used as top and bottom padding.
            val pd = 16.px
            val radioButtons = mapTitle.map { genRadioButton(it.key, it.value, pd) }

            with(binding) {
                // Old buttons are cleared first, so a repeated successful load does not duplicate
                // the options.
                rdgTitle.removeAllViews()
                radioButtons.forEach { radioButton -> rdgTitle.addView(radioButton) }

                dismissLoading()
                btnSubmit.enable()
            }
        } else {
            updateUIError(data.desc)
        }
    }

    private fun genRadioButton(id: Int?, text: String?, paddingVertical: Int): RadioButton {
        return RadioButton(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            setPadding(0, paddingVertical, 0, paddingVertical)
            this.text = text
            // A null id leaves the button's id unset; in practice the Int keys passed in are never
            // null.
            if (id != null) this.id = id
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = binding.root

    companion object {
        private const val ARG_TAB = "ARG_TAB"

        @JvmStatic
        fun newInstance() = EditJobDeliveryTypeFragment()
    }

}
