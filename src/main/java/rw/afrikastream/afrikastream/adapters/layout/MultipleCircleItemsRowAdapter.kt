/*
 * Shows a list of Content items as circular thumbnails inflated from circle_shape_layout and
 * passes a tapped item to the row listener's onItemClick. It has one view type only.
 */
package rw.afrikastream.afrikastream.adapters.layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.util.GlideApp

class MultipleCircleItemsRowAdapter(private val list: ArrayList<Content>, private val isKidsMode: Boolean, internal  var listener: LayoutAdapter.OnRowClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        inner class MultipleItemsRowLayoutHolder( view: View) : RecyclerView.ViewHolder(view) {

                internal var contentThumbnail: ImageView = view.findViewById(R.id.content_thumbnail)


        }


        private fun populateMultipleItemsRowLayout(holder: MultipleItemsRowLayoutHolder, position: Int) {
                val content = list[position]


                // Set again on every bind, so a reused view reports the content at its current
                // position rather than the one it showed before.
                holder.itemView.setOnClickListener { v -> listener.onItemClick(content) }

                // Shows the placeholder until the portrait cover loads, and caches with
                // DiskCacheStrategy.ALL so later binds can be served from disk.
                GlideApp.with(holder.itemView.context)
                        .load(content.portraitCover)
                        .placeholder(R.drawable.content_preview_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.contentThumbnail)
        }

        override fun getItemCount() = list.size


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


                // The cast holds because onCreateViewHolder only ever returns
                // MultipleItemsRowLayoutHolder.
                populateMultipleItemsRowLayout(holder as MultipleItemsRowLayoutHolder, position)

        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.circle_shape_layout, parent, false)


            return MultipleItemsRowLayoutHolder(view)


        }
}
