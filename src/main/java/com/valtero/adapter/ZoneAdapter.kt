/*
 * Shows zones with their name, a time range and two chips; a tap on either chip hands the row
 * position back to the navigate or search callback, and the caller looks the zone up. The zone
 * list is fixed when the adapter is built and the adapter never replaces it. Both date patterns
 * are single shared instances in the companion object, built with Locale.US.
 */
package com.valtero.adapter

import android.annotation.SuppressLint
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.ZoneItemBinding
import com.valtero.model.Zone
import java.text.SimpleDateFormat
import java.util.Locale

class ZoneAdapter(
    private val zones: List<Zone>,
    private val onSearchZone: (position: Int) -> Unit,
    private val onNavigate: (position: Int) -> Unit
) : RecyclerView.Adapter<ZoneAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.zone_item, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(zones[position], position)
    }

    override fun getItemCount() = zones.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding: ZoneItemBinding = ZoneItemBinding.bind(v)

        fun bind(zone: Zone, position: Int) {
            binding.tvZoneName.text = zone.name

            //ถ้าเป็นวันนี้ แสดงแค่เวลา ถ้าไม่ใช่แสดงวันเวลา
            val timeDisplay: String = if (DateUtils.isToday(zone.startTime.time)
                && DateUtils.isToday(zone.endTime.time)
            ) {
                // The short form is used only when both the start and the end fall on the device's
                // current day; a range that touches any other day gets the full date on both ends
                // instead of a plain range such as "09:00 - 17:30".
                FORMAT_ZONE_TIME.format(zone.startTime) + " - " +
                        FORMAT_ZONE_TIME.format(zone.endTime)
            } else {
                FORMAT_ZONE_DATE_TIME.format(zone.startTime) + " - " +
                        FORMAT_ZONE_DATE_TIME.format(zone.endTime)
            }

            binding.tvDate.text = timeDisplay

            // The lambdas capture the position from this bind call, so a tap reports the index the
            // row was bound at.
            binding.chipNavigation.setOnClickListener {
                onNavigate(position)
            }
            binding.chipSearch.setOnClickListener {
                onSearchZone(position)
            }
        }

    }

    companion object {
        @SuppressLint("SimpleDateFormat")
        val FORMAT_ZONE_TIME = SimpleDateFormat("HH:mm", Locale.US)

        /**
         * The day of the month uses "d" with no zero padding while the month uses "MM", so a
         * single-digit day prints as one digit.
         */
        @SuppressLint("SimpleDateFormat")
        val FORMAT_ZONE_DATE_TIME = SimpleDateFormat("yyyy/MM/d HH:mm", Locale.US)
    }

}
