/*
 * Shows a list of Content items as cards. Each card is inflated under a kids or adult theme and
 * filled by populateMultipleItemsRowLayout when RecyclerView binds a position. Kids mode shows the
 * item name over a plain background. Adult mode adds a gradient and a detail line chosen by
 * content type: a live label, an episode count, a formatted duration, or, for currently-watching
 * items, a duration plus a progress bar. Taps on a card send that position's Content to the shared
 * listener, and binding a currently-watching item also writes its position to Paper storage.
 */
package rw.afrikastream.afrikastream.adapters.layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import io.paperdb.Paper
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.extensions.gone
import rw.afrikastream.afrikastream.extensions.visible
import rw.afrikastream.afrikastream.fragments.PlaybackFragment
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.models.CurrentlyWatching
import rw.afrikastream.afrikastream.models.LiveStream
import rw.afrikastream.afrikastream.models.MixedContent
import rw.afrikastream.afrikastream.models.Season
import rw.afrikastream.afrikastream.util.GlideApp

/**
 * The list is read by index on every bind, so any change to it needs a matching notify call on the
 * adapter before RecyclerView sees it.
 */
class MultipleItemsRowAdapter(private val list: ArrayList<Content>, private val isKidsMode: Boolean, internal var listener: LayoutAdapter.OnRowClickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The wrapper makes attributes in multiple_items resolve against AppKidsTheme or
        // AppAdultsTheme; cloneInContext keeps the parent's inflater but swaps in that themed
        // context.
        val contextThemeWrapper =
            ContextThemeWrapper(parent.context, if (isKidsMode) R.style.AppKidsTheme else R.style.AppAdultsTheme)
        val inflater = LayoutInflater.from(parent.context).cloneInContext(contextThemeWrapper)
        return MultipleItemsRowLayoutHolder(inflater.inflate(R.layout.multiple_items, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        populateMultipleItemsRowLayout(holder as MultipleItemsRowLayoutHolder, position)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    private fun populateMultipleItemsRowLayout(holder: MultipleItemsRowLayoutHolder, position: Int) {
        val content = list[position]
        // Set on each bind so that a recycled card reports the Content now at this position, not
        // the one it showed before.
        holder.itemView.setOnClickListener { listener.onItemClick(content) }
        if (isKidsMode) {
            holder.textContainer.background = null
            holder.contentNameKids.visibility = View.VISIBLE
            holder.contentNameKids.text = content.name
            // Kids cards load with the video placeholder, while adult cards below use the content
            // preview placeholder.
            Glide.with(holder.contentThumbnail)
                .load(content.portraitCover)
                .apply(RequestOptions().placeholder(R.drawable.video_placeholder))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.contentThumbnail)
        } else {
            GlideApp.with(holder.itemView.context)
                .load(content.portraitCover)
                .placeholder(R.drawable.content_preview_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.contentThumbnail)

            holder.textContainer.background =
                ContextCompat.getDrawable(holder.textContainer.context, R.drawable.gradient_multiple_items_row_bg)
            holder.contentYear.visibility = View.VISIBLE
            setContentYear(content, holder)
        }
        // These build flavors show the row text without a gradient background
        if ("mtn_ci".equals("mtn_rw", true) || "mtn_ci".equals("mtn_gn", true) || "mtn_ci".equals("mtn_ci", true)) {
            // This runs after both mode branches, so it overrides the gradient that the adult
            // branch has just set.
            holder.textContainer.background = null
        }
    }

    private fun setContentYear(content: Content, holder: MultipleItemsRowLayoutHolder) {
        // Hidden first because only the CurrentlyWatching case shows it again; otherwise a
        // recycled card would keep an earlier item's bar.
        holder.progressBar.gone()
        // A MixedContent is labelled by the type of the content it wraps, but its duration comes
        // from the wrapper itself.
        if (content is MixedContent) {
            if (content.content is LiveStream) {
                holder.contentYear.text = holder.contentYear.context.resources.getString(R.string.live)
            } else if (content.content is Season) {
                holder.contentYear.text = "${(content.content as Season).episodes_count} episodes"
            } else {
                setDuration(holder, content.duration)
            }
        } else {
            when (content) {
                is LiveStream -> holder.contentYear.text = holder.contentYear.context.resources.getString(
                    R.string.live
                )

                is Season -> holder.contentYear.text = "${content.episodes_count} episodes"
                is CurrentlyWatching -> {
                    setDuration(holder, content.video.duration)
                    setWatchProgress(holder, content)
                }
                else -> setDuration(holder, content.duration)
            }
        }
    }

    private fun setDuration(holder: MultipleItemsRowLayoutHolder, duration: Int) {
        // A zero duration gives an empty string rather than a formatted time, which also clears
        // any text left from a recycled card.
        holder.contentYear.text = if (duration != 0) MainApplication.getFormattedDuration(duration) else ""
    }

    private fun setWatchProgress(holder: MultipleItemsRowLayoutHolder, content: Content) {
        val currentlyWatching = content as CurrentlyWatching
        val video = content.video
        // Stores movie_current_time under the video's remote id, as text, in the book named by
        // PlaybackFragment's positions key, so every bind of this item rewrites that entry.
        Paper.book(PlaybackFragment.LAST_PLAYBACK_POSITIONS_KEY).write(
            video?.remoteId.toString(),
            content.movie_current_time
        )
        // Duration is multiplied by 1000 as a Long before it is narrowed to Int, which puts max on
        // the same scale as movie_current_time. For example, a duration of 90 gives a max of
        // 90000, and a movie_current_time of 45000 then fills half the bar.
        holder.progressBar.max = (video.duration * 1000L).toInt()
        holder.progressBar.progress = currentlyWatching.movie_current_time.toInt()
        holder.progressBar.visible()
    }

    inner class MultipleItemsRowLayoutHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once, when the holder is created, and reused across binds.
         */
        internal var contentContainer: CardView = itemView.findViewById(R.id.content_container)
        internal var textContainer: RelativeLayout = itemView.findViewById(R.id.text_container)
        internal var contentThumbnail: ImageView = itemView.findViewById(com.afrikastream.mtnci.R.id.content_thumbnail)
        internal var contentNameKids: TextView = itemView.findViewById(R.id.content_name_kids)
        internal var contentYear: TextView = itemView.findViewById(R.id.content_year)
        internal var progressBar: ProgressBar = itemView.findViewById(com.afrikastream.mtnci.R.id.progressBar)
    }
}
