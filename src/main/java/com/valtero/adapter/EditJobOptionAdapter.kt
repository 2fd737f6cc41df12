/*
 * Shows a list of text options as checkable buttons, with at most one selected and tracked by
 * position. A tap on a row or its button moves the selection, redraws the old and new rows and
 * passes the chosen text to onSelectChange. getText reads the choice, and setNewData replaces the
 * options and clears it.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.EditJobOptionItemBinding

class EditJobOptionAdapter(
    private val data: MutableList<String>,
    private val onSelectChange: (String) -> Unit
) : RecyclerView.Adapter<EditJobOptionAdapter.ViewHolder>() {

    /**
     * -1 means nothing is chosen; getText then returns its fixed fallback string.
     */
    private var selectedPosition = -1

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = EditJobOptionItemBinding.bind(v)

        fun bind(position: Int, text: String) {
            binding.run {
                // Tapping anywhere on the row toggles the button, which reaches the checked-change
                // listener below.
                itemView.setOnClickListener { btnCheck.toggle() }
                btnCheck.text = text
                // Detached first so that setting isChecked on a recycled view does not run the
                // listener bound for its previous position.
                btnCheck.setOnCheckedChangeListener(null)
                btnCheck.isChecked = selectedPosition == position
                // isChecked is not read: any change on a row that is not already selected makes
                // that row the selection.
                btnCheck.setOnCheckedChangeListener { buttonsView, isChecked ->
                    if (position == selectedPosition) {
                        return@setOnCheckedChangeListener
                    }
                    val oldSelected = selectedPosition
                    selectedPosition = position
                    // Skipped for the first choice, when there is no previous row to clear.
                    if (oldSelected > -1) {
                        notifyItemChanged(oldSelected)
                    }
                    notifyItemChanged(selectedPosition)
                    onSelectChange(text)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.edit_job_option_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position, data[position])
    }

    override fun getItemCount(): Int = data.size

    fun getText(): String = if (selectedPosition != -1) {
        data[selectedPosition]
    } else {
        "ไม่ได้เลือก"
    }

    /**
     * Clears the selection before the list so that a stale position cannot point into the new
     * options; the constructor's list is refilled in place.
     */
    fun setNewData(newMenu: List<String>) {
        selectedPosition = -1
        data.clear()
        data.addAll(newMenu)
        notifyDataSetChanged()
    }
}
