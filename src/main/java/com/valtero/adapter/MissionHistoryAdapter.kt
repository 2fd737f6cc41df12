/*
 * Lists mission history rows, each drawn by missionView from a MissionHistory and clickable
 * through the optional callback, which receives the item and its position. The list passed to the
 * constructor is the backing store and is changed in place by setList and rateMission, so the
 * caller's reference sees those changes. A row whose mission has isRating set is shown with its
 * main layout disabled.
 */
package com.valtero.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.ItemMissionListBinding
import com.valtero.model.MissionHistory

class MissionHistoryAdapter(
    private val missions: MutableList<MissionHistory>,
    private val callback: ((MissionHistory, Int) -> Unit)?,
) : RecyclerView.Adapter<MissionHistoryAdapter.ViewHolder>() {

    override fun getItemCount(): Int = missions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mission_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(missions[position], position)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(missions: List<MissionHistory>, clear: Boolean = false) {
        // With 10 items, setList of 5 gives 15 rows; with clear = true it gives 5.
        if (clear) {
            this.missions.clear()
        }
        this.missions.addAll(missions)
        notifyDataSetChanged()
    }

    fun rateMission(position: Int) {
        // Only in-range positions get flagged; the rebind then disables that row's main layout
        // through isRating.
        if (missions.size > position)
            missions[position].isRating = true
        notifyItemChanged(position)
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val binding = ItemMissionListBinding.bind(v)

        fun bind(missionHistory: MissionHistory, position: Int) {
            with(binding) {
                layoutMain.isEnabled = !missionHistory.isRating
                layoutMain.setOnClickListener {
                    callback?.invoke(missionHistory, position)
                }

                missionView.setHistoryData(missionHistory)
            }
        }
    }
}
