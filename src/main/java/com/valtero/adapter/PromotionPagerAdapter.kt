/*
 * Shows driver promotions as RecyclerView rows. Each bound row gets the description, a striped
 * background and a badge picked by whether the promotion is public, and a tap passes the item to
 * onClick. setPaddingBottom adds bottom space to every row and rebinds all of them.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.valtero.R
import com.valtero.databinding.ItemPromotionBinding
import com.valtero.model.DriverPromotion
import com.valtero.utils.extensions.px

class PromotionPagerAdapter(
        private val items: List<DriverPromotion>,
        private val onClick: (DriverPromotion) -> Unit
) : RecyclerView.Adapter<PromotionPagerAdapter.ViewHolder>() {

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = ItemPromotionBinding.bind(v)

        fun bind(item: DriverPromotion, position: Int) {
            with(binding) {
                tvDesc.text = item.promoDesc

                layoutMain.setOnClickListener {
                    onClick(item)
                }

                // Bottom padding is set outright to 8.px plus bottomPadding on every bind, so
                // rebinds and recycled views never pile up the extra space.
                layoutMain.setPadding(
                        layoutMain.paddingLeft, layoutMain.paddingTop, layoutMain.paddingRight,
                        8.px + bottomPadding
                )

                // Even positions take one colour and odd positions the other, so neighbouring rows
                // always differ.
                if (position % 2 == 0) {
                    layoutMain.setBackgroundResource(R.color.bg_promotion)
                } else {
                    layoutMain.setBackgroundResource(R.color.bg_promotion2)
                }

                if (item.public) {
                    tvBadge.text = "ทุกคน"
                    tvBadge.setBackgroundResource(R.drawable.shape_bg_white_round)
                } else {
                    tvBadge.text = "เฉพาะคุณ"
                    tvBadge.setBackgroundResource(R.drawable.shape_bg_yellow_round)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(
                R.layout.item_promotion, parent, false
        ))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Extra bottom padding that every bind reads; it starts at 0.
     */
    private var bottomPadding = 0

    fun setPaddingBottom(bottom: Int) {
        bottomPadding = bottom
        // Every row is rebound so views already on screen take the new padding.
        notifyDataSetChanged()
    }

}
