/*
 * Presents answer options as a single-choice list. Tapping a row records its position, rebinds
 * every row so only that one is checked, then calls onSelectItem so the caller can read
 * selectPosition.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.QuestionAcceptItemBinding

class QuestionAcceptAdapter(private val items: List<String>, private val onSelectItem: () -> Unit) : RecyclerView.Adapter<QuestionAcceptAdapter.ViewHolder>() {

    /**
     * Index of the chosen option; -1 means nothing has been picked yet.
     */
    private var positionSelected = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.question_accept_item, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    val selectPosition: Int
        get() = positionSelected

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = QuestionAcceptItemBinding.bind(v)

        fun bind(text: String, position: Int) {
            binding.rbText.text = text

            binding.root.setOnClickListener {
                positionSelected = position
                // Rebinding all rows is what unchecks the row that was selected before.
                notifyDataSetChanged()
                onSelectItem()
            }

            // This is set on every bind, so a recycled view never keeps another row's checked
            // state.
            binding.rbText.isChecked = positionSelected == position
        }

    }
}
