/*
 * Lists on/off settings with one switch each and reports every user toggle through onSwitchChange,
 * passing the item, the new state and its position. setLoading takes that position to store the
 * new value and the loading flag, then rebinds only that row, which swaps the switch for a
 * progress indicator while loading is true.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.ListUserSettingBinding
import com.valtero.model.UserSetting

class UserSettingAdapter(
    private val onSwitchChange: (UserSetting, Boolean, Int) -> Unit
) : RecyclerView.Adapter<UserSettingAdapter.ViewHolder>() {

    private val items = mutableListOf<UserSetting>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_user_setting, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount() = items.size

    fun setData(data: List<UserSetting>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * A position outside the current items throws IndexOutOfBoundsException.
     */
    fun setLoading(position: Int, checked: Boolean, loading: Boolean) {
        items[position].value = checked
        items[position].loading = loading
        notifyItemChanged(position)
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding: ListUserSettingBinding =
            ListUserSettingBinding.bind(v)

        fun bind(dto: UserSetting, position: Int) {
            binding.apply {
                tvText.text = dto.text
                // Clearing the listener before isChecked is set keeps the programmatic change from
                // firing onSwitchChange, which would otherwise happen each time a recycled row is
                // bound.
                swValue.setOnCheckedChangeListener(null)
                swValue.isChecked = dto.value
                swValue.setOnCheckedChangeListener { _, isChecked ->
                    onSwitchChange.invoke(dto, isChecked, position)
                }
                // isInvisible keeps the switch's space in the layout, so the row does not shift
                // while the loader shows.
                swValue.isInvisible = dto.loading
                loading.isVisible = dto.loading
            }
        }
    }
}
