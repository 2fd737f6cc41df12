/*
 * Shows auto-accept slots grouped by start date, with a header row put before each new day and
 * reported to a sticky-header decoration through isHeader. setData builds the flat row list,
 * stores the reserved flag, refreshes today and rebinds everything. A content row shows a time
 * range relative to today and the current time, the check-in name, a seat count unless reserved, a
 * logo chosen by the pizzaHut flag, and a divider. Tapping a content row passes reserved and the
 * item to onDialog.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.AdapterMenuAutoAcceptBinding
import com.valtero.databinding.AdapterTitleMenuAutoAcceptBinding
import com.valtero.model.ResAutoAcceptItem
import com.valtero.utils.extensions.formatDateDefault
import com.valtero.utils.extensions.formatDefault
import com.valtero.utils.extensions.formatHoursMinute
import com.valtero.utils.extensions.gone
import com.valtero.utils.extensions.visible
import java.time.LocalDate
import java.time.LocalDateTime

class RegisterAutoAcceptAdapter(private val onDialog: (reserved: Boolean, data: ResAutoAcceptItem) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), StickyHeaderItemDecorator.StickyHeaderInterface {

    /**
     * Flat rows: header copies mixed in with the original items, kept in the order setData
     * received them.
     */
    private val items = mutableListOf<ResAutoAcceptItem>()
    private var reserved = false
    /**
     * Reference day for the day suffixes; it is refreshed only when setData runs.
     */
    private var today = LocalDate.now()

    override fun isHeader(itemPosition: Int): Boolean {
        // Positions at or past the list size report false instead of indexing out of range.
        return if (itemPosition >= items.size) false else items[itemPosition].header
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_title_menu_auto_accept, parent, false))
        } else {
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_menu_auto_accept, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's class follows the view type from getItemViewType, which is why the cast in
        // the else branch holds.
        if (holder is HeaderViewHolder) {
            holder.binding(items[position], position)
        } else {
            (holder as ViewHolder).binding(items[position], position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (items[position].header) {
            TYPE_HEADER
        } else {
            TYPE_CONTENT
        }
    }

    fun setData(items: List<ResAutoAcceptItem>, reserved: Boolean) {
        val list = mutableListOf<ResAutoAcceptItem>()
        if (items.isNotEmpty()) {
            var current: LocalDateTime? = null
            items.forEach {
                // A header copy goes in whenever the start date differs from the last header's
                // date. Days A, A, B therefore give header A, A, A, header B, B, while an
                // unordered A, B, A would give A a second header.
                if (current == null || !current!!.toLocalDate().isEqual(it.startDatetime.toLocalDate())) {
                    current = it.startDatetime
                    list.add(
                        it.copy(header = true)
                    )
                }
                list.add(
                    it
                )
            }
        }

        this.items.clear()
        this.items.addAll(list)
        this.reserved = reserved
        today = LocalDate.now()
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = AdapterMenuAutoAcceptBinding.bind(v)

        fun binding(data: ResAutoAcceptItem, position: Int) {
            // Free seats are maxSeat minus seat, clamped at zero: maxSeat 4 and seat 1 give 3, and
            // maxSeat 4 and seat 6 give 0.
            var seat = data.maxSeat - data.seat
            seat = if (seat < 0) {
                0
            } else {
                seat
            }

            val startDate = data.startDatetime.toLocalDate()

            // A suffix is added only when the start date is today or the day after; the header row
            // follows the same rule.
            val day = if (startDate.isEqual(today)) {
                " วันนี้"
            } else {
                if (startDate.isEqual(today.plusDays(1L))) {
                    " พรุ่งนี้"
                } else {
                    ""
                }
            }

            // A slot that starts and ends on the same day shows its date, suffix and a start–end
            // time range, and a slot spanning days shows full start and end values. In both cases,
            // once the current time is past the start, only the fixed prefix and the end time are
            // shown.
            val dateStartTimeExpired = if (startDate.isEqual(data.endDatetime.toLocalDate())) {
                if (LocalDateTime.now().isAfter(data.startDatetime)) {
                    "ตอนนี้ - ${data.endDatetime.formatHoursMinute()}"
                } else {
                    "${data.startDatetime.formatDateDefault()}${day}\n${data.startDatetime.formatHoursMinute()} - ${data.endDatetime.formatHoursMinute()}"
                }
            } else {
                if (LocalDateTime.now().isAfter(data.startDatetime)) {
                    "ตอนนี้ - ${data.endDatetime.formatHoursMinute()}"
                } else {
                    "${data.startDatetime.formatDefault()} - ${data.endDatetime.formatDefault()}"
                }
            }

            with(binding) {
                tvDateTime.text = dateStartTimeExpired
                tvCheckInName.text = data.checkInName ?: ""
                // When reserved, the seat count is hidden completely.
                if (reserved) {
                    tvAvailableSeat.gone()
                } else {
                    tvAvailableSeat.visible()
                    tvAvailableSeat.text = "$seat ที่ว่าง"
                }
                if (data.pizzaHut) {
                    ivLogo.setImageResource(R.drawable.ic_pizza_hut)
                } else {
                    ivLogo.setImageResource(R.mipmap.ic_valtero_v2)
                }
                root.setOnClickListener { onDialog(reserved, data) }

                // The last row hides its divider unless it is also the first row.
                divider.visibility = if (position != 0 && position == items.size - 1) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        }
    }

    inner class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = AdapterTitleMenuAutoAcceptBinding.bind(v)

        fun binding(data: ResAutoAcceptItem, position: Int) {
            val day = if (data.startDatetime.toLocalDate().isEqual(today)) {
                " วันนี้"
            } else {
                if (data.startDatetime.toLocalDate().isEqual(today.plusDays(1L))) {
                    " พรุ่งนี้"
                } else {
                    ""
                }
            }
            binding.tvTitle.text = "${data.startDatetime.formatDateDefault()}$day"
        }
    }

    companion object {
        /**
         * Values returned by getItemViewType and checked in onCreateViewHolder to pick the layout.
         */
        const val TYPE_HEADER = 1
        const val TYPE_CONTENT = 2
    }
}
