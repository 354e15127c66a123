/*
 * Shows Content items as featured cards: onCreateViewHolder inflates one card layout for every
 * position, and onBindViewHolder passes the holder to populateMultipleFeaturedItemsLayout, which
 * loads the cover image with Glide and fills the name and description. A tap hands the tapped item
 * to the shared row click listener.
 */
package rw.afrikastream.afrikastream.adapters.layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.layout.CustomPagerAdapter.Companion.POSITION_ONE_COVER
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.util.GlideApp

class MultipleFeaturedItemsAdapter(private val list: ArrayList<Content> ,  internal var listener: LayoutAdapter.OnRowClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Position must be within list. Glide shows the placeholder until the cover loads, and
     * DiskCacheStrategy.ALL caches both the source and the resized image on disk.
     */
    private fun populateMultipleFeaturedItemsLayout(holder: MultipleFeaturedItemsLayoutHolder, position: Int) {
        val content = list[position]
        GlideApp.with(holder.itemView.context).load(content.getImage(POSITION_ONE_COVER))
          .placeholder(R.drawable.featured_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL)
          .into(holder.contentThumbnail)
        holder.contentName.text = content.name
        holder.contentDescription.text = content.description

        // The lambda captures this content, so a recycled holder gets a fresh listener on each
        // bind and never reports a stale item.
        holder.itemView.setOnClickListener { listener.onItemClick(content) }

    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder ignores viewType and only builds this holder.
        populateMultipleFeaturedItemsLayout(holder as MultipleFeaturedItemsAdapter.MultipleFeaturedItemsLayoutHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.content_featured, parent, false)
        return MultipleFeaturedItemsLayoutHolder(view)
    }

    inner class MultipleFeaturedItemsLayoutHolder constructor(view: View) : RecyclerView.ViewHolder(view) {
        internal var contentThumbnail: ImageView = view.findViewById<ImageView>(com.afrikastream.mtnci.R.id.content_thumbnail)
        internal var contentName: TextView = view.findViewById<TextView>(com.afrikastream.mtnci.R.id.content_name)
        internal var contentDescription: TextView = view.findViewById<TextView>(R.id.content_description)
    }

}
