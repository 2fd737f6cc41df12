/*
 * Shows job options as rows of text, each with an icon picked by the option's id. setData sets a
 * flag that makes later binds hide the icon, and it does not refresh rows that are already shown.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.JobTypeExtraItemBinding
import com.valtero.model.OptionData
import com.valtero.utils.extensions.gone

class JobOptionAdapter(
    private val jobOptions: List<OptionData>
) : RecyclerView.Adapter<JobOptionAdapter.ViewHolder>() {
    /**
     * Drawable for each known option id. An id that is not a key here, such as "5", gets the "1"
     * icon from the else branch in bind.
     */
    val constJobExtraImages: HashMap<String, Int> = hashMapOf(
        "1" to R.drawable.ic_job_extra_01,
        "2" to R.drawable.ic_job_extra_02,
        "3" to R.drawable.ic_job_extra_03,
        "4" to R.drawable.ic_job_extra_04,
        "6" to R.drawable.ic_job_extra_06,
        "10" to R.drawable.ic_job_extra_10,
    )
    /**
     * Written only by setData. Once it is true, every later bind hides the icon. bind never makes
     * the icon visible again.
     */
    private var fullDayJob = false

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = JobTypeExtraItemBinding.bind(v)

        fun bind(optionData: OptionData) {
            binding.apply {
                tvText.setText(optionData.desc)
                if (fullDayJob) {
                    ivIcon.gone()
                }
                // The icon resource is still set when the icon is hidden, so the lookup runs for
                // every row.
                if (constJobExtraImages.containsKey(optionData.id)) {
                    constJobExtraImages[optionData.id]?.let { ivIcon.setImageResource(it) }
                } else {
                    ivIcon.setImageResource(R.drawable.ic_job_extra_01)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.job_type_extra_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(jobOptions[position])
    }

    override fun getItemCount(): Int {
        return jobOptions.size
    }

    /**
     * Sets fullDayJob from the text's leading prefix. There is no notify call, so call this before
     * the rows are bound, or refresh them yourself afterwards.
     */
    fun setData(jobTypeText: String) {
        fullDayJob = jobTypeText.startsWith("เหมา")
    }
}
