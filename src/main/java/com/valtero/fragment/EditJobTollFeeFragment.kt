/*
 * Shows a toll-fee edit screen where the user picks a point from the job's tasks and enters a fee,
 * with nested photo-evidence and current-location fragments. It answers validation requests posted
 * on a view model shared with the activity. initView gets that view model, mounts the child
 * fragments, fills the spinner and registers the observer, in that order. When the submit LiveData
 * carries CHECK_VALID, onValidate checks each input and posts back either INVALID after an alert,
 * or SEND_API with the point and fee.
 */
package com.valtero.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.valtero.R
import com.valtero.base.EditJobBaseFragment
import com.valtero.databinding.FragmentEditJobTollFeeBinding
import com.valtero.model.SubmitEditJobSender
import com.valtero.utils.DialogBuilder
import com.valtero.viewmodel.MenuEditJobViewModel
import java.text.MessageFormat

class EditJobTollFeeFragment : EditJobBaseFragment() {
    private lateinit var sharedViewModel: MenuEditJobViewModel
    /**
     * Inflated lazily from the fragment's own layoutInflater, so onCreateView and every later
     * access use one binding instance.
     */
    private val binding by lazy { FragmentEditJobTollFeeBinding.inflate(layoutInflater) }
    private lateinit var jobSender: SubmitEditJobSender

    companion object {
        @JvmStatic
        fun newInstance() = EditJobTollFeeFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.root
    }

    private fun initView() {
        // Scoping the view model to the activity lets this fragment share submit, image and
        // location with the activity and sibling fragments; onSubmit reads sharedViewModel right
        // after, so it must be assigned here first.
        activity?.let {
            sharedViewModel = ViewModelProvider(it).get(MenuEditJobViewModel::class.java)
        }
        initFragment()
        context?.let {
            val data = initData()
            val adapter = ArrayAdapter(it, android.R.layout.simple_dropdown_item_1line, data)
            binding.spnPoint.adapter = adapter
        }
        onSubmit()
    }

    private fun onSubmit() {
        val submit = sharedViewModel.submit
        // Status 1 triggers validation; the result is posted back as 2 when valid, 3 otherwise
        val observer = Observer<SubmitEditJobSender?> {
            if (it != null && it.status == SubmitEditJobSender.CHECK_VALID) {
                onValidate()
            }
        }
        // Clears observers registered with the fragment itself as owner; the new one is bound to
        // viewLifecycleOwner, so it stops receiving when the view is destroyed.
        submit.removeObservers(this)
        submit.observe(viewLifecycleOwner, observer)
    }

    private fun onValidate() {
        binding.apply {
            val selectedPosition = spnPoint.selectedItemPosition
            // Position 0 is the prompt entry that initData adds before the tasks, so it means no
            // point was chosen.
            if (selectedPosition == 0) {
                DialogBuilder.createAlertDialog(
                    activity,
                    getString(R.string.warn_please_select_one)
                ).show()
                jobSender = SubmitEditJobSender(SubmitEditJobSender.INVALID)
                sharedViewModel.submit(jobSender)
                return
            }
            // Spinner positions are one ahead of tasks indexes because of the prompt; position 2
            // yields "2. " plus tasks[1].name, the same label initData built for it.
            val strPoint = MessageFormat.format(
                "{0}. {1}",
                spnPoint.selectedItemPosition,
                tasks[spnPoint.selectedItemPosition - 1].name
            )
            // The predicate trims every leading and trailing character at or below a space,
            // control characters included.
            val tollFee = edtTollFee.text.toString().trim { it <= ' ' }
            if (tollFee.isEmpty()) {
                DialogBuilder.createAlertDialog(activity, getString(R.string.please_specify))
                    .show()
                jobSender = SubmitEditJobSender(SubmitEditJobSender.INVALID)
                sharedViewModel.submit(jobSender)
                return
            }
            // The checks run in a fixed order and return at the first failure, so each submit
            // shows at most one alert and posts one INVALID.
            if (sharedViewModel.image == null) {
                DialogBuilder.createAlertDialog(
                    activity,
                    "กรุณา" + getString(R.string.take_picture_evidence)
                ).show()
                jobSender = SubmitEditJobSender(SubmitEditJobSender.INVALID)
                sharedViewModel.submit(jobSender)
                return
            }
            if (sharedViewModel.location == null) {
                DialogBuilder.createAlertDialog(
                    activity,
                    getString(R.string.error_get_location)
                ).show()
                jobSender = SubmitEditJobSender(SubmitEditJobSender.INVALID)
                sharedViewModel.submit(jobSender)
                return
            }
            // Point and fee are only attached on this fully valid path; INVALID senders carry just
            // the status.
            jobSender = SubmitEditJobSender(SubmitEditJobSender.SEND_API).apply {
                this.point = strPoint
                this.tollFee = tollFee
            }
            sharedViewModel.submit(jobSender)
        }
    }

    private fun initFragment() {
        // Putting the evidence and location fragments in the child manager ties them to this
        // fragment's lifecycle; commit() applies the transaction asynchronously.
        childFragmentManager.beginTransaction().apply {
            binding.apply {
                val title1 = getString(R.string.image_receipt_toll_fee)
                val description = getString(R.string.note_evidence)
                replace(
                    containerAddTollFee1.id,
                    EditJobPhotoEvidenceFragment.newInstance(title1, description)
                )
                replace(containerAddTollFee2.id, CurrentLocationFragment())
            }
            commit()
        }
    }

    /**
     * Builds the spinner labels: the prompt first, then "n. name" numbered from 1, so three tasks
     * give four entries. MessageFormat applies locale number grouping, so a thousandth task would
     * read "1,000. name".
     */
    private fun initData(): MutableList<String> {
        val size = tasks.size
        val points = mutableListOf<String>()
        points.add(getString(R.string.please_specify))
        for (i in 0 until size) {
            val point = MessageFormat.format(
                "{0}. {1}",
                i + 1,
                tasks[i].name
            )
            points.add(point)
        }
        return points
    }

}
