/*
 * Lists calendar entries, each with a title, a description followed by a start to end time range,
 * and a map button that passes the entry to onOpenGoogleMap. The list is fixed at construction,
 * and no method here replaces it.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.AdapterFullTimeCalendarBinding
import com.valtero.model.FullTimeCalendar
import java.time.format.DateTimeFormatter

class FullTimeCalendarAdapter(
    private val calendars: List<FullTimeCalendar>,
    private val onOpenGoogleMap: (FullTimeCalendar) -> Unit
) : RecyclerView.Adapter<FullTimeCalendarAdapter.ViewHolder>() {

    companion object {
        /**
         * 24-hour clock with zero padding, e.g. 09:05 or 17:30.
         */
        private val formatter = DateTimeFormatter.ofPattern("HH:mm")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.adapter_full_time_calendar, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(calendars[position])
    }

    override fun getItemCount(): Int = calendars.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val binding = AdapterFullTimeCalendarBinding.bind(v)

        fun bind(calendar: FullTimeCalendar) {
            // A missing time becomes an empty string: a desc of Meeting with start 09:00 and no
            // end shows Meeting 09:00 - with nothing after the dash.
            val timeStart = calendar.planStartTime?.format(formatter) ?: ""
            val timeEnd = calendar.planEndTime?.format(formatter) ?: ""
            // Both coordinates must be non-zero: lat 13.7 with lng 0.0 hides the button.
            val isShowMap = calendar.lat != 0.0 && calendar.lng != 0.0
            binding.run {
                tvTitle.text = calendar.title
                tvDesc.text = "${calendar.desc} $timeStart - $timeEnd"

                btnMap.visibility = if (isShowMap) View.VISIBLE else View.GONE
                // The listener is set even when the button is hidden; a GONE button receives no
                // taps.
                btnMap.setOnClickListener {
                    onOpenGoogleMap(calendar)
                }
            }
        }

    }
}
