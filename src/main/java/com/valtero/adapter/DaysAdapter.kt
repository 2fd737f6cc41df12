/*
 * Lists a run of consecutive dates, one row each with the day number and a short day name, and
 * tracks one selected row that gets a pink border. genDays rebuilds the dates from a
 * ResZoneInitial, selects the first one and reports it through onSelectedDay. A row click moves
 * the selection and reports the clicked date. getSelected reads the current selection, so a
 * selection must exist before it is called.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.ItemDaysBinding
import com.valtero.model.ResZoneInitial
import com.valtero.utils.extensions.getDayShortName
import com.valtero.utils.extensions.toThaiMonthYearShortFormat
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Day of month without zero padding, e.g. 5 for the fifth.
 */
private val FORMAT_DAY = DateTimeFormatter.ofPattern("d")

class DaysAdapter(
    private val days: MutableList<LocalDate>,
    private val onSelectedDay: ((LocalDate) -> Unit)?
) :
    RecyclerView.Adapter<DaysAdapter.ViewHolder>() {

    // -1 means no row is highlighted; it stays so until genDays or a click sets it.
    private var selectedPosition = -1

    inner class ViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val binding = ItemDaysBinding.bind(root)

        fun bind(localDate: LocalDate, position: Int) {
            localDate.toThaiMonthYearShortFormat()
            binding.tvDayNumber.text = localDate.format(FORMAT_DAY)
            binding.tvDayName.text = localDate.getDayShortName()
            binding.root.setOnClickListener {
                // The handler uses the position captured at bind time, and tapping the row that is
                // already selected does nothing.
                if (selectedPosition != position) {
                    onSelectedDay?.invoke(localDate)
                    notifyItemChanged(position)
                    // The old row is notified before selectedPosition is overwritten, so both the
                    // new and old rows rebind with their new backgrounds.
                    notifyItemChanged(selectedPosition)
                    selectedPosition = position
                }
            }
            // Set on every bind so a recycled view drops a border left over from another date.
            binding.root.background =
                if (selectedPosition == position) {
                    ContextCompat.getDrawable(binding.root.context, R.drawable.bg_border_pink)
                } else null
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_days, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(days[position], position)
    }

    override fun getItemCount(): Int = days.size

    fun genDays(item: ResZoneInitial) {
        val days = mutableListOf<LocalDate>()
        days.add(item.time.toLocalDate())
        // Yields item.days dates from item.time's date: days 3 starting on the 10th gives the
        // 10th, 11th and 12th. Days of 0 or less still leave the start date, so this.days[0] below
        // always exists.
        for (index in 1 until item.days) {
            days.add(item.time.toLocalDate().plusDays(index.toLong()))
        }
        // Refills the constructor's list in place, so the caller's list changes too.
        this.days.clear()
        this.days.addAll(days)
        onSelectedDay?.invoke(this.days[0])
        selectedPosition = 0
        notifyDataSetChanged()
    }

    // Needs a selection from genDays or a click first; while selectedPosition is -1 the lookup
    // throws IndexOutOfBoundsException.
    fun getSelected() = days[selectedPosition]

}
