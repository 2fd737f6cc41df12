/*
 * Shows a mixed list of driver info rows: header rows with profile photo, id, name and VIP
 * styling, and detail rows with a title, up to two detail texts, an optional button and a divider.
 * The view type comes from each item's type field, matched against DriverInfoType ordinals.
 * Binding picks the holder by the item's class instead, so an item's type must agree with its
 * class or the holder cast fails. setup swaps in a new list and redraws every row.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.size.Scale
import com.google.firebase.storage.FirebaseStorage
import com.valtero.R
import com.valtero.ValteroApp
import com.valtero.databinding.ItemDriverInfoDetailBinding
import com.valtero.databinding.ItemDriverInfoHeaderBinding
import com.valtero.model.DriverInfoBaseItem
import com.valtero.model.DriverInfoDetailItem
import com.valtero.model.DriverInfoHeaderItem
import com.valtero.utils.DriverInfoType
import com.valtero.utils.extensions.invisible
import com.valtero.utils.extensions.visible

class DriverInfoAdapter(
    private var items: List<DriverInfoBaseItem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only the HEADER and DETAIL ordinals map to a layout; any other type value throws when the
     * holder is created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            DriverInfoType.HEADER.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_driver_info_header, parent, false)
                HeaderViewHolder(view)
            }
            DriverInfoType.DETAIL.ordinal -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_driver_info_detail, parent, false)
                DetailViewHolder(view)
            }
            else -> throw NullPointerException("View Type $viewType doesn't match with any existing Driver info type")
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // An item that is neither a header nor a detail item leaves its holder unbound.
        when (item) {
            is DriverInfoHeaderItem -> {
                (holder as HeaderViewHolder).bind(item)
            }
            is DriverInfoDetailItem -> {
                (holder as DetailViewHolder).bind(item)
            }
        }
    }

    override fun getItemViewType(position: Int): Int = items[position].type

    override fun getItemCount(): Int = items.size

    /**
     * Keeps the given list itself and rebinds all rows, since no diff is computed.
     */
    fun setup(items: List<DriverInfoBaseItem>) {
        this.items = items
        notifyDataSetChanged()
    }

    inner class DetailViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = ItemDriverInfoDetailBinding.bind(v)

        fun bind(item: DriverInfoDetailItem) {
            binding.run {
                tvTitle.text = item.title
                // A blank detail hides the text but keeps its space (INVISIBLE); detail2 follows
                // the same rule and also treats null as blank.
                if (item.detail.isNotBlank()) {
                    tvDetail.text = item.detail
                    // The icon goes on the left side only; 0 for the other sides means no drawable
                    // there.
                    tvDetail.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0)
                    tvDetail.visible()
                } else {
                    tvDetail.invisible()
                }
                if (!item.detail2.isNullOrBlank()) {
                    tvDetail2.text = item.detail2
                    tvDetail2.visible()
                } else {
                    tvDetail2.invisible()
                }
                btnDetail.run {
                    text = item.textButton
                    // Unlike the texts, a null or blank label removes the button entirely (GONE),
                    // freeing its space.
                    visibility = if (item.textButton.isNullOrBlank()) View.GONE else View.VISIBLE
                    // The listener is set on every bind even when the button is hidden; a null
                    // onClick makes a tap do nothing.
                    setOnClickListener { item.onClick?.invoke() }
                }
                // The divider keeps its space when hidden.
                vLine.visibility = if (item.showLine) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    inner class HeaderViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = ItemDriverInfoHeaderBinding.bind(v)

        fun bind(item: DriverInfoHeaderItem) {
            // The image URL for "<dirFirebase>/valtero_image/<valteroId>.jpg" is fetched
            // asynchronously. The placeholder and error drawables apply only once that URL
            // arrives.
            val db = FirebaseStorage.getInstance()
            // One drawable serves as both the placeholder and the error image for Coil.
            val profileImagePlaceholder = ContextCompat.getDrawable(binding.root.context, R.drawable.profile_default)
            // Only a success listener is attached, so if the URL lookup fails, no Coil load
            // request is made for this bind.
            db.getReference("${ValteroApp.app.dirFirebase}/valtero_image").child("${item.valteroId}.jpg").downloadUrl.addOnSuccessListener {
                binding.ivValtero.load(it) {
                    placeholder(profileImagePlaceholder)
                    error(profileImagePlaceholder)
                    scale(Scale.FILL)
                }
            }
            binding.run {
                tvValteroId.text = item.valteroId
                // Vip 1 to 3 each get their own border colour and badge image; any other value
                // gets a white border.
                when (item.vip) {
                    1 -> {
                        ivValtero.setBorderColor(ContextCompat.getColor(binding.root.context, R.color.vip1))
                        ivVip.setImageResource(R.drawable.ic_vip1)
                    }
                    2 -> {
                        ivValtero.setBorderColor(ContextCompat.getColor(binding.root.context, R.color.vip2))
                        ivVip.setImageResource(R.drawable.ic_vip2)
                    }
                    3 -> {
                        ivValtero.setBorderColor(ContextCompat.getColor(binding.root.context, R.color.vip3))
                        ivVip.setImageResource(R.drawable.ic_vip3)
                    }
                    else -> {
                        ivValtero.setBorderColor(ContextCompat.getColor(binding.root.context, R.color.white))
                    }
                }
                // The badge and border width depend only on vip being positive. Vip 2 shows the
                // ic_vip2 badge with a border width of 6, while vip 0 hides the badge and sets the
                // width to 0, so the white border is not drawn.
                val isVip = item.vip > 0
                tvValteroName.text = item.valteroName
                ivVip.visibility = if (isVip) View.VISIBLE else View.GONE
                ivValtero.borderWidth = if (isVip) 6 else 0
            }
        }
    }
}
