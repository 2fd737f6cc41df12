/*
 * Lists offline missions held in the adapter's own list, each drawn by missionView with the fixed
 * "ACCEPT" argument. setData replaces the whole list and redraws every row. A tap reports only the
 * row's missionId through onClick.
 */
package com.valtero.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.ItemMissionListBinding
import com.valtero.model.MissionNewListItem

class OfflineMissionListAdapter(
    private val onClick: (String) -> Unit
) : RecyclerView.Adapter<OfflineMissionListAdapter.ViewHolder>() {

    private val items = mutableListOf<MissionNewListItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_mission_list, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding(items[position])
    }

    override fun getItemCount(): Int = items.size

    @SuppressLint("NotifyDataSetChanged")
    fun setData(missions: List<MissionNewListItem>) {
        // Clearing first makes setData a full replacement, so an empty list empties the adapter.
        items.clear()
        items.addAll(missions)
        notifyDataSetChanged()
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = ItemMissionListBinding.bind(v)

        fun binding(data: MissionNewListItem) {
            binding.missionView.setData(data, "ACCEPT")
            // Only the id is passed to onClick, not the whole MissionNewListItem.
            binding.root.setOnClickListener { onClick(data.missionId) }
        }
    }
}
