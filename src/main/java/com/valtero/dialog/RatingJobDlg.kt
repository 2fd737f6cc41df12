package com.valtero.dialog

import android.graphics.PorterDuff
import android.text.InputFilter
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ScrollView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.valtero.R
import com.valtero.databinding.DialogCustomerRatingBinding
import com.valtero.model.MissionHistory
import com.valtero.model.MissionNewListItem
import com.valtero.utils.ValteroLog
import com.valtero.utils.extensions.enable
import com.valtero.utils.extensions.formattedJobId
import com.valtero.utils.extensions.visible

/**
 * Three-face rating dialog (1 bad, 2 normal, 3 good) with optional chip answers and free text.
 * Save does not dismiss after rating; that is left to onRating.
 */
class RatingJobDlg(
    private val activity: AppCompatActivity,
    private val missionItem: MissionNewListItem,
    private val onRating: ((AlertDialog, Int, String) -> Unit)?
) {
    private lateinit var binding: DialogCustomerRatingBinding
    private lateinit var questionRating: Array<String>
    /**
     * 0 means no face chosen yet; otherwise 1..3.
     */
    private var selectedFeel = 0

    fun show() {
        try {
            // Inflated into a ScrollView so the content can scroll when SOFT_INPUT_ADJUST_RESIZE
            // shrinks the window for the keyboard.
            val scrollView = ScrollView(activity)
            val inflater = LayoutInflater.from(activity)
            inflater.inflate(R.layout.dialog_customer_rating, scrollView)
            val builder = MaterialAlertDialogBuilder(activity)
            builder.setView(scrollView)
            val dialog = builder.create()
            // Without a window the soft input mode cannot be set; show() returns and nothing is
            // displayed.
            if (dialog.window == null) return
            dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

            binding = DialogCustomerRatingBinding.bind(scrollView)

            questionRating = activity.resources.getStringArray(R.array.question_rating)

            binding.tvMissionId.text = "${activity.getString(R.string.title_rating)} ${
                missionItem.missionId
                    .formattedJobId()
            }"

            binding.tvMissionDetail.text = missionItem.missionDetail
            // Caps typed input at 500 characters; whitespace collapsing happens later, on save.
            binding.edtComment.filters = arrayOf(InputFilter.LengthFilter(500))

            binding.ivFeelBad.setOnClickListener {
                // Tapping the selected face again returns early, so rateMission does not clear the
                // checked chips.
                if (selectedFeel == 1) return@setOnClickListener

                binding.ivFeelBad.setColorFilter(
                    ContextCompat.getColor(activity, R.color.yellow_vip),
                    PorterDuff.Mode.SRC_IN
                )
                binding.ivFeelNormal.clearColorFilter()
                binding.ivFeelGood.clearColorFilter()
                rateMission(1)
            }

            binding.ivFeelNormal.setOnClickListener {
                if (selectedFeel == 2) return@setOnClickListener

                binding.ivFeelBad.clearColorFilter()
                binding.ivFeelNormal.setColorFilter(
                    ContextCompat.getColor(activity, R.color.yellow_vip),
                    PorterDuff.Mode.SRC_IN
                )
                binding.ivFeelGood.clearColorFilter()
                rateMission(2)
            }

            binding.ivFeelGood.setOnClickListener {
                if (selectedFeel == 3) return@setOnClickListener

                binding.ivFeelBad.clearColorFilter()
                binding.ivFeelNormal.clearColorFilter()
                binding.ivFeelGood.setColorFilter(
                    ContextCompat.getColor(activity, R.color.yellow_vip),
                    PorterDuff.Mode.SRC_IN
                )
                rateMission(3)
            }

            binding.btnSave.setOnClickListener {
                // With no face chosen, Save only closes the dialog and onRating is not called.
                if (selectedFeel > 0) {
                    val comment = StringBuilder()
                    val tempComment = ArrayList<String>()
                    if (binding.chipAdmin.isChecked) {
                        tempComment.add(binding.chipAdmin.text.toString())
                    }
                    if (binding.chipCustomer.isChecked) {
                        tempComment.add(binding.chipCustomer.text.toString())
                    }
                    if (binding.chipPrice.isChecked) {
                        tempComment.add(binding.chipPrice.text.toString())
                    }
                    // Builds "<chips joined by ', '>$$$<text>", e.g. chips "A" and "B" plus "  too
                    // slow " gives "A, B$$$too slow".
                    comment.append(tempComment.joinToString())
                    // Separates the chosen answers from the free-text comment
                    comment.append("\$\$\$")
                    if (!TextUtils.isEmpty(binding.edtComment.text.toString())) {
                        comment.append(
                            binding.edtComment.text.toString().replace("\\s{2,}".toRegex(), " ")
                                .trim()
                        )
                    }
                    onRating?.let {
                        val commentChecked =
                            if ("\$\$\$" == comment.toString()) "" else comment.toString()
                        it(dialog, selectedFeel, commentChecked)
                    }
                } else {
                    dialog.dismiss()
                }
            }
            dialog.show()
        } catch (e: WindowManager.BadTokenException) {
            ValteroLog.e(TAG, e.message, e)
        }
    }

    private fun rateMission(rate: Int) {
        selectedFeel = rate
        binding.layoutQuestion.visible()
        binding.edtComment.visible()
        binding.btnSave.enable()
        binding.btnSave.setText(R.string.Save)
        binding.btnSave.setTextColor(ContextCompat.getColor(activity, R.color.white))
        // questionRating needs at least three entries; rating 1..3 maps to index 0..2.
        binding.tvTitle.text = questionRating[selectedFeel - 1]
        // A bad rating gets the unfair-price wording for the price chip.
        binding.chipPrice.setText(
            if (rate == 1) R.string.rating_answer_unfair_price else R.string.rating_answer_price
        )
        // Changing face clears every chip, so answers never carry over from another face.
        binding.chipAdmin.isChecked = false
        binding.chipCustomer.isChecked = false
        binding.chipPrice.isChecked = false
    }

    companion object {
        private const val TAG = "javaClass"

        fun build(
            activity: AppCompatActivity,
            missionItem: MissionNewListItem,
            callback: ((dialog: AlertDialog, rating: Int, comment: String) -> Unit)?
        ): RatingJobDlg = RatingJobDlg(activity, missionItem, callback)

        /**
         * Copies only missionId and missionDetail, the two fields this dialog reads.
         */
        fun build(
            activity: AppCompatActivity,
            mission: MissionHistory,
            callback: ((dialog: AlertDialog, rating: Int, comment: String) -> Unit)?
        ): RatingJobDlg {
            val missionNew = MissionNewListItem()
            missionNew.missionId = mission.missionId
            missionNew.missionDetail = mission.missionDetail
            return RatingJobDlg(activity, missionNew, callback)
        }

    }
}
