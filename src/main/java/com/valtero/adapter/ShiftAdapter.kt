/*
 * Shows a list with one header row at position 0, followed by one row for each shift detail.
 * getItemViewType picks the layout by position, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder shifts positions by one to index into the shift list. add replaces the
 * whole backing list and triggers a full rebind. Tapping a shift row passes its id and start date
 * to the onClick callback.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.ItemShiftBinding
import com.valtero.databinding.ItemShiftHeaderBinding
import com.valtero.model.ResShiftDetail
import com.valtero.utils.extensions.formatHoursMinute
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.visible
import java.time.Duration
import java.time.LocalDate

/**
 * View type codes returned by getItemViewType and checked in onCreateViewHolder, where any code
 * other than HEADER inflates a shift row.
 */
private const val HEADER = 1
private const val CONTENT = 2

class ShiftAdapter(
    private var shifts: MutableList<ResShiftDetail>,
    private val header: String,
    private val headerBackgroundColor: Int,
    private val onClick: (Int, LocalDate) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (HEADER == viewType) {
            HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_shift_header, parent, false)
            )
        } else {
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_shift, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            // position 0 is the header, so content rows are shifted by one
            is ViewHolder -> holder.bind(shifts[position - 1])
            is HeaderViewHolder -> holder.bind(header)
        }
    }

    override fun getItemCount(): Int {
        // The extra one is the header row, so an empty shift list still shows the header.
        return shifts.size + 1
    }

    /**
     * Replaces the contents rather than appending. The parameter shadows the field, which is why
     * the field is reached through this@ShiftAdapter.
     */
    fun add(shifts: List<ResShiftDetail>) {
        shifts.run {
            this@ShiftAdapter.shifts.clear()
            this@ShiftAdapter.shifts.addAll(this)
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) HEADER else CONTENT
    }

    inner class HeaderViewHolder(root: View) : RecyclerView.ViewHolder(root) {

        private val binding = ItemShiftHeaderBinding.bind(root)

        fun bind(header: String) {
            binding.run {
                tvTitle.text = header
                // headerBackgroundColor is treated as a color resource id and resolved here, not
                // passed as a raw color value.
                root.setBackgroundColor(
                    ContextCompat.getColor(
                        root.context,
                        headerBackgroundColor
                    )
                )
            }
        }

    }

    inner class ViewHolder(root: View) : RecyclerView.ViewHolder(root) {
        private val binding = ItemShiftBinding.bind(root)
        fun bind(data: ResShiftDetail) {
            binding.run {

                tvName.text = data.name

                // For example, 09:00 to 17:30 gives 510 minutes, so toHours is 8 and minute is 30.
                // For 09:00 to 17:00, minute is 0 and the minute part is left out of the text.
                val duration = Duration.between(data.startTime, data.endTime)
                val minute = duration.toMinutes() % 60
                val startTime = data.startTime.formatHoursMinute()
                val endTime = data.endTime.formatHoursMinute()
                if (minute == 0L) {
                    tvDate.text =
                        "$startTime - $endTime / ${duration.toHours()} ชม."
                } else {
                    tvDate.text =
                        "$startTime - $endTime / ${duration.toHours()} ชม. $minute น."
                }

                // Each of the three flags controls one chip.
                val (food, parcel, needbox) = data.attribute
                if (food || parcel || needbox) {
                    chipGroup.visible()
                    chipFood.visibility = if (food) View.VISIBLE else View.GONE
                    chipParcel.visibility = if (parcel) View.VISIBLE else View.GONE
                    chipNeedBox.visibility = if (needbox) View.VISIBLE else View.GONE
                } else {
                    // When no flag is set, the whole chip group is hidden instead of leaving an
                    // empty group.
                    chipGroup.gone()
                }


                // The listener is set again on every bind, so a recycled row reports the data it
                // currently shows.
                root.setOnClickListener {
                    onClick(data.id, data.startTime.toLocalDate())
                }
            }
        }
    }

}
