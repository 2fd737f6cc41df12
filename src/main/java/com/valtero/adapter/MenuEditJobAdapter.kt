/*
 * Lists menu labels and hands the tapped label to onSelectMenu.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.AdapterMenuEditJobBinding

class MenuEditJobAdapter(
    private val menus: List<String>,
    private val onSelectMenu: (menu: String) -> Unit,
) : RecyclerView.Adapter<MenuEditJobAdapter.ViewHolder>() {

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = AdapterMenuEditJobBinding.bind(v)

        fun bind(menu: String) {
            binding.tvName.setText(menu)
            // The listener is replaced on every bind, so a recycled row reports the label it
            // currently shows.
            itemView.setOnClickListener {
                onSelectMenu(menu)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.adapter_menu_edit_job, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(menus[position])
    }

    override fun getItemCount(): Int {
        return menus.size
    }

}
