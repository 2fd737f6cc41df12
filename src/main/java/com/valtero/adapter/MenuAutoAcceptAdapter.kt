/*
 * Shows auto-accept items in a RecyclerView. When reserved is true, a title row is added at the
 * top. setData replaces the items, title and flag together and redraws the list, while setReserved
 * changes only the flag. Each item row shows its time span, location and a seat or cancel button
 * that passes the current mode and the item to onDialog. Tapping the row opens the map screen
 * centred on the item's coordinates and radius.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.model.LatLng
import com.valtero.R
import com.valtero.activity.AutoAcceptMapActivity
import com.valtero.databinding.AdapterMenuAutoAcceptBinding
import com.valtero.databinding.AdapterTitleMenuAutoAcceptBinding
import com.valtero.model.ResAutoAcceptItem
import com.valtero.utils.extensions.formatDateDefault
import com.valtero.utils.extensions.formatDefault
import com.valtero.utils.extensions.formatHoursMinute

class MenuAutoAcceptAdapter(
    private var titleName: String,
    private val onDialog: (isCancel: Boolean, data: ResAutoAcceptItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Controls both whether the header row exists and which mode the seat button shows.
     */
    private var reserved = false
    private val items = mutableListOf<ResAutoAcceptItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER) {
            TitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_title_menu_auto_accept, parent, false)
            )
        } else {
            ViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.adapter_menu_auto_accept, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With the header present, adapter positions shift by one, so position 3 binds items[2].
        if (reserved) {
            if (position == 0) {
                (holder as TitleViewHolder).binding()
            } else {
                (holder as ViewHolder).binding(items[position - 1], position - 1)
            }
        } else {
            (holder as ViewHolder).binding(items[position], position)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Returns -1 only for the header row. Every other row returns its own position, which is
        // never -1, so onCreateViewHolder builds an item holder for it.
        return if (position == 0 && reserved) HEADER else position
    }

    override fun getItemCount(): Int {
        // With four items in reserved mode, the list shows five rows.
        return if (reserved) items.size + 1 else items.size
    }

    fun setData(items: List<ResAutoAcceptItem>, title: String, reserved: Boolean) {
        this.titleName = title
        this.items.clear()
        this.items.addAll(items)
        this.reserved = reserved
        notifyDataSetChanged()
    }

    fun setReserved(reserved: Boolean) {
        this.reserved = reserved
        notifyDataSetChanged()
    }

    inner class TitleViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = AdapterTitleMenuAutoAcceptBinding.bind(v)
        fun binding() {
            binding.tvTitle.text = titleName
        }
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = AdapterMenuAutoAcceptBinding.bind(v)
        fun binding(data: ResAutoAcceptItem, position: Int) {
            // Free seats are clamped at zero, so a maxSeat of 10 with 12 seats taken shows 0
            // rather than -2.
            val seat = 0.coerceAtLeast(data.maxSeat - data.seat)
            val start = data.startDatetime
            val end = data.endDatetime
            // A span within one calendar day shows the date once with two times. Otherwise the
            // start and end are each formatted in full.
            val datetime = if (start.toLocalDate().isEqual(end.toLocalDate())) {
                "${start.formatDateDefault()} ${start.formatHoursMinute()} - ${end.formatHoursMinute()}"
            } else {
                "${start.formatDefault()} - ${end.formatDefault()}"
            }

            with(binding) {
                tvDateTime.text = datetime
                tvLocationName.text = data.locationName
                btnSeat.text =
                    if (reserved) root.context.getString(R.string.cancel) else "$seat ที่ว่าง"
                btnSeat.setOnClickListener {
                    // The reserved flag is read when the button is clicked, not when the row is
                    // bound.
                    onDialog(reserved, data)
                }
                root.setOnClickListener {
                    AutoAcceptMapActivity.startActivity(
                        it.context,
                        LatLng(data.latitude, data.longitude),
                        data.radius
                    )
                }
                // The position here is already the item index, so the last item hides its divider
                // whether or not the header is shown.
                divider.visibility = if (position == items.size - 1) View.GONE else View.VISIBLE
            }
        }
    }

    companion object {
        private const val HEADER = -1
    }
}
