/*
 * Lists News items with an HTML-rendered title and body, a date string and a thumbnail loaded by
 * Coil. A tap hands the item to onOpenNewsDetail and then asks the adapter to rebind that row.
 * Because the background is chosen from isSeen on each bind, the rebind reflects any change the
 * callback made to the item.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import coil.load
import com.valtero.R
import com.valtero.api.response.News
import com.valtero.databinding.ListNewsItemBinding
import com.valtero.utils.extensions.fromHtml

class NewsAdapter(
    private val newsList: List<News>,
    private val onOpenNewsDetail: (News) -> Unit
) : RecyclerView.Adapter<NewsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.list_news_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(newsList[position], position)
    }

    override fun getItemCount(): Int {
        return newsList.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = ListNewsItemBinding.bind(v)

        fun bind(dto: News, position: Int) {
            val context = binding.root.context
            with(binding) {
                // A null heading or content becomes an empty string rather than text reading null.
                tvTitle.text = dto.heading?.fromHtml() ?: ""
                tvDesc.text = dto.content?.fromHtml() ?: ""
                tvDate.text = dto.startDateTime

                val drawable =
                    ContextCompat.getDrawable(context, R.drawable.ic_gallery)
                // The gallery icon is shown both while the thumbnail loads and if the load fails.
                ivImage.load(dto.thumbnailUrl) {
                    crossfade(true)
                    placeholder(drawable)
                    error(drawable)
                }
            }

            with(itemView) {
                if (dto.isSeen) {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.news_read))
                } else {
                    setBackgroundColor(ContextCompat.getColor(context, R.color.unread))
                }
                setOnClickListener {
                    onOpenNewsDetail(dto)
                    // Uses the position captured when the row was bound.
                    notifyItemChanged(position)
                }
            }
        }
    }
}
