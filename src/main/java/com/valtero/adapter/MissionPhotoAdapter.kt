/*
 * Shows a list of photo URLs, loading each into its row's image with Coil and reporting taps
 * through onClickPhoto with that row's URL. The list is fixed at construction, and the adapter has
 * no method to change it.
 */
package com.valtero.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.load
import coil.size.Scale
import com.valtero.R
import com.valtero.databinding.MissionPhotoItemBinding

class MissionPhotoAdapter(private val urls: List<String>, private val onClickPhoto: (url: String) -> Unit) :
    RecyclerView.Adapter<MissionPhotoAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.mission_photo_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(urls[position])
    }

    override fun getItemCount(): Int = urls.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        private val binding = MissionPhotoItemBinding.bind(v)

        fun bind(url: String) {
            with(binding) {
                // A failed load shows ic_close instead of the photo; Scale.FILL fills the view
                // bounds, and crossfade fades the image in when it arrives.
                ivPhoto.load(url) {
                    error(R.drawable.ic_close)
                    scale(Scale.FILL)
                    crossfade(true)
                }
            }
            itemView.setOnClickListener {
                onClickPhoto(url)
            }
        }
    }
}
