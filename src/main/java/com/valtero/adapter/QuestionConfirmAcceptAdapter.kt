/*
 * Lists confirmation questions as check boxes and keeps their ticked state in a BooleanArray that
 * runs parallel to the question list. Each bind renders the question text with its key phrase bold
 * and coloured, restores the box from the array, and attaches a listener that writes back to the
 * array and tells onCheckChange whether every box is now ticked.
 */
package com.valtero.adapter

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.QuestionConfirmAcceptItemBinding
import com.valtero.model.ConfirmQuestion

class QuestionConfirmAcceptAdapter(private val questions: List<ConfirmQuestion>, private val onCheckChange: ((Boolean) -> Unit)? = null) : RecyclerView.Adapter<QuestionConfirmAcceptAdapter.ViewHolder>() {

    /**
     * One flag per question, indexed by adapter position; all flags start false.
     */
    private val questionsCheck: BooleanArray = BooleanArray(questions.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.question_confirm_accept_item, parent, false))
    }

    override fun getItemCount(): Int {
        return questions.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(questions[position], position)
    }

    fun validateCheckAll(): Boolean {
        // True only when no flag is false, so an empty question list also counts as fully checked.
        return !questionsCheck.contains(false)
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = QuestionConfirmAcceptItemBinding.bind(v)

        fun bind(question: ConfirmQuestion, position: Int) {
            // For example, message "Bring X now" with key "X" splits into "Bring " and " now". If
            // the key is not in the message, part 0 is the whole message and the key is still
            // appended after it.
            val messageParts = question.message.split(question.messageKey)
            val builder = SpannableStringBuilder()

            builder.append(messageParts[0])
            val foregroundSpan = ForegroundColorSpan(ContextCompat.getColor(binding.root.context, R.color.text_remark))
            val foregroundStart = builder.length
            val boldSpan = StyleSpan(Typeface.BOLD)
            // Both spans start at this offset and end after the key, so only the key text is bold
            // and coloured.
            val boldStart = builder.length
            builder.append(question.messageKey)
            builder.setSpan(boldSpan, boldStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            builder.setSpan(foregroundSpan, foregroundStart, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            if (messageParts.size > 1) {
                builder.append(messageParts[1])
            }

            with(binding) {
                cbQuestion.text = builder
                // The old listener is removed first because a recycled view still holds one bound
                // to another position, and setting isChecked would otherwise write into that
                // position's flag.
                cbQuestion.setOnCheckedChangeListener(null)
                cbQuestion.isChecked = questionsCheck[position]

                cbQuestion.setOnCheckedChangeListener { _, isCheck ->
                    questionsCheck[position] = isCheck
                    onCheckChange?.invoke(validateCheckAll())
                }
            }
        }
    }
}
