/*
 * A RecyclerView adapter that shows one list of mixed content items (videos, seasons, live
 * streams, mixed content and currently-watching entries) in one row layout, picked through
 * setAdapterViewId. The add methods append to a single list and refresh every row.
 * onCreateViewHolder inflates the current layout under a kids or adults theme. onBindViewHolder
 * then fills whichever views that layout holds, since the holder looks up every known id and
 * leaves absent ones null. The layout id, kids mode and the currentlyPlaying index decide which
 * labels, covers, progress bars and highlights appear, and taps and popup menu choices go to the
 * listener.
 */
package rw.afrikastream.afrikastream.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import io.paperdb.Paper
import io.paperdb.PaperDbException
import org.apache.commons.text.WordUtils
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.extensions.gone
import rw.afrikastream.afrikastream.extensions.invisible
import rw.afrikastream.afrikastream.extensions.visible
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.CurrentlyWatching
import rw.afrikastream.afrikastream.models.LiveStream
import rw.afrikastream.afrikastream.models.MixedContent
import rw.afrikastream.afrikastream.models.Season
import rw.afrikastream.afrikastream.models.Video
import rw.afrikastream.afrikastream.util.GlideApp

/**
 * The category and kids flag are fixed per adapter. Every row reports the same parentCategory on
 * click, and every holder gets the same theme.
 */
class ContentAdapter(
    context: Context,
    private val parentCategory: ContentCategory?,
    private val isKidsMode: Boolean,
    private val listener: onContentClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * onContentClick fires for a tap anywhere on a row. onContentOptions fires when an item is
     * chosen from the options popup menu.
     */
    interface onContentClickListener {
        fun onContentClick(content: Content?, parentCategory: ContentCategory?)
        fun onContentOptions(content: Content, menuItem: MenuItem)
    }

    companion object {
        private val TAG = "ContentAdapter"
    }

    /**
     * Adapter position shown as playing in the playlist layouts. It starts at 0, so the first row
     * is marked playing until setCurrentlyPlaying is called.
     */
    private var currentlyPlaying = 0
    /**
     * Backing list for all positions. Items are only ever appended, never removed or
     * de-duplicated, so adding the same item twice shows it twice.
     */
    private val contents: ArrayList<Content> = ArrayList()
    /**
     * Keeps the application context, so resource lookups and Glide loads here are not bound to the
     * lifecycle of the hosting screen.
     */
    private val context: Context = context.applicationContext
    /**
     * Layout inflated for every holder and compared throughout binding to choose formatting. There
     * is only one view type, so call setAdapterViewId before rows are created, or existing holders
     * keep the old layout.
     */
    private var adapterViewId: Int = R.layout.content

    /**
     * Kids rows hide the year label with invisible, which keeps its space. They let the title wrap
     * to two lines and size its padding and height from dimens; the layout params are assigned
     * back so the new height takes effect.
     */
    private fun modifyViewForKids(item: ContentHolder) {
        item.contentYear?.invisible()
        item.contentName?.maxLines = 2
        val padding = this.context.resources.getDimensionPixelSize(R.dimen.kids_title_text_view_padding)
        item.contentName?.setPadding(padding, padding, padding, padding)
        val layoutParams = item.contentName?.layoutParams
        layoutParams?.height = this.context.resources.getDimensionPixelSize(R.dimen.kids_title_text_view_height)
        item.contentName?.layoutParams = layoutParams

    }

    /**
     * The plain content and circle layouts keep the title invisible, holding its space. The
     * multi-item row shows it and also shows the play icon when the category type is
     * CurrentlyWatching.
     */
    private fun setContentNameVisibility(item: ContentHolder) {
        if (adapterViewId == R.layout.content) {
            item.contentName?.invisible()
        }

        if (adapterViewId == R.layout.multiple_items_row_content) {
            item.contentName?.visible()
            if (parentCategory?.category_type == "CurrentlyWatching") {
                item.playIcon?.visible()
            }
        }

        if (adapterViewId == R.layout.circle_shape_layout) {
            item.contentName?.invisible();
        }
    }

    /**
     * Reuses the year label as a summary: the live string for streams, an episode count for
     * seasons, otherwise a formatted duration. A MixedContent is unwrapped to check its nested
     * item, but its duration comes from the wrapper itself. A Season with episodes_count 8 shows
     * "8 episodes".
     */
    private fun setContentYear(content: Content, holder: ContentHolder) {
        val duration: Int

        if (content is MixedContent) {
            val nestedContent = content.content

            if (nestedContent is LiveStream) {
                holder.contentYear?.text = holder.contentYear?.context?.resources?.getString(R.string.live)
                return
            }

            if (nestedContent is Season) {
                val season: Season = nestedContent
                holder.contentYear?.text = "${season.episodes_count} episodes"
                return
            }

            duration = content.duration
        } else {
            when (content) {
                is LiveStream -> {
                    holder.contentYear?.text = holder.contentYear?.context?.resources?.getString(R.string.live)
                    return
                }
                is Season -> {
                    holder.contentYear?.text = "${content.episodes_count} episodes"
                    return
                }
                is CurrentlyWatching -> {
                    // A CurrentlyWatching entry takes its length from the wrapped video rather
                    // than from itself.
                    duration = content.video.duration
                }
                else -> {
                    duration = content.duration
                }
            }
        }

        setDuration(holder, duration)
    }


    /**
     * Only the two playlist layouts mark the playing row; other layouts are left untouched. Both
     * list branches paint the root black outside kids mode, while the grid layout toggles an
     * overlay along with the icon.
     */
    private fun setCurrentlyPlayingItemUI(item: ContentHolder, position: Int) {
        if (adapterViewId == R.layout.content_playlist) {
            if (currentlyPlaying == position) {
                item.contentPlaying?.visible()
                if (!isKidsMode) {
                    item.contentPlaying?.rootView?.setBackgroundColor(context.resources.getColor(R.color.black))
                }
            } else {
                item.contentPlaying?.gone()
                if (!isKidsMode) {
                    item.contentPlaying?.rootView?.setBackgroundColor(context.resources.getColor(R.color.black))
                }
            }
        }

        if (adapterViewId == R.layout.grid_content_playlist) {
            if (currentlyPlaying == position) {
                item.contentPlaying?.visible()
                item.contentOverlay?.visible()
            } else {
                item.contentPlaying?.gone()
                item.contentOverlay?.gone()
            }
        }
    }

    /**
     * The maximum is the video duration times 1000, and the position is read on that same scale. A
     * duration of 120 gives a maximum of 120000, so a current time of 60000 fills half the bar.
     */
    private fun setCurrentlyWatchProgress(item: ContentHolder, currentlyWatching: CurrentlyWatching) {
        val video = currentlyWatching.video;
        item.progressBarContent?.max = (video.duration * 1000L).toInt()
        item.progressBarContent?.progress = currentlyWatching.movie_current_time.toInt()
        item.progressBarContent?.visible()
    }

    /**
     * A zero duration leaves the label empty instead of showing a formatted zero.
     */
    private fun setDuration(holder: ContentHolder, duration: Int) {
        val formattedDuration = if (duration != 0) MainApplication.getFormattedDuration(duration) else ""
        holder.contentYear?.text = formattedDuration
    }

    /**
     * Portrait layouts load portraitCover and landscape layouts load landscapeCover, each with its
     * own placeholder. thumbnail(0.1f) first shows a tenth-size version while the full image
     * loads. Any other layout loads nothing.
     */
    private fun setThumbnailImage(item: ContentHolder, content: Content) {
        if (item.contentThumbnail == null) return

        val glideRequest = when (adapterViewId) {
            R.layout.circle_shape_layout, R.layout.grid_content_playlist, R.layout.content -> {
                GlideApp.with(context)
                        .load(content.portraitCover)
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.content_portrait_placeholder)

            }

            R.layout.content_playlist, R.layout.search_result, R.layout.user_video_simple -> {
                GlideApp.with(context)
                        .load(content.landscapeCover)
                        .thumbnail(0.1f)
                        .placeholder(R.drawable.video_placeholder)
            }

            else -> return
        }

        // The early return above guarantees the image view exists at this point.
        glideRequest.into(item.contentThumbnail!!)
    }

    /**
     * Only videos get a watch bar. The last position is read from the Paper book keyed by the
     * video's remoteId string, with 0 as the default, and is scaled against durationInMs. A
     * storage error is printed and falls through to hide the bar, as do all non-video items.
     */
    private fun setWatchProgress(holder: ContentHolder, content: Content) {
        if (content is Video) {
            try {
                val lastKnownPosition: Long = Paper.book("last_playback_positions")
                        .read(content.remoteId.toString(), 0L)
                if (lastKnownPosition > 0) {
                    val contentDuration = content.durationInMs
                    holder.contentWatchProgress?.max = contentDuration.toInt()
                    holder.contentWatchProgress?.progress = lastKnownPosition.toInt()
                    holder.contentWatchProgress?.visible()
                } else {
                    holder.contentWatchProgress?.gone()
                }
                return
            } catch (exception: PaperDbException) {
                exception.printStackTrace()
            }

        }
        holder.contentWatchProgress?.gone()
    }

    /**
     * Each add method appends and calls notifyDataSetChanged, which rebinds every visible row
     * instead of just the new range.
     */
    fun addContents(contents: ArrayList<Content>) {
        this.contents.addAll(contents)
        notifyDataSetChanged()
    }

    /**
     * Entries without a video are dropped, because setContentYear and setCurrentlyWatchProgress
     * read the video's duration.
     */
    fun addCurrentlyWatchingVideos(currentlyWatchings: ArrayList<CurrentlyWatching>?) {
        if (currentlyWatchings == null) return
        for (section in currentlyWatchings) {
            if (section.video != null) {
                contents.add(section)
            }
        }
        notifyDataSetChanged()
    }

    fun addLiveStreams(live_streams: ArrayList<LiveStream>) {
        contents.addAll(live_streams)
        notifyDataSetChanged()
    }

    fun addMixedContents(contents: ArrayList<MixedContent>) {
        this.contents.addAll(contents)
        notifyDataSetChanged()
    }

    fun addSeasons(seasons: ArrayList<Season>) {
        contents.addAll(seasons)
        notifyDataSetChanged()
    }

    fun addVideos(videos: ArrayList<Video>) {
        contents.addAll(videos)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return contents.size
    }

    /**
     * Each call resets every view it touches, showing or hiding them, so a recycled holder does
     * not keep state from its previous item. The cast holds because onCreateViewHolder only
     * returns ContentHolder.
     */
    override fun onBindViewHolder(item: RecyclerView.ViewHolder, position: Int) {
        val content = contents[position]
        item as ContentHolder

        // WordUtils.capitalize upper-cases the first letter of each word in the name.
        item.contentName?.text = WordUtils.capitalize(content.name)

        setContentNameVisibility(item)

        // The listener captures the content from this bind, so a tap reports the item the row
        // currently shows.
        item.itemView.rootView.setOnClickListener {
            listener.onContentClick(content, parentCategory)
        }

        item.contentDescription?.text = content.description

        // Only videos show the separate duration label, formatted with stringForTime; other items
        // hide it.
        if (content is Video) {
            item.contentDuration?.text = MainApplication.stringForTime(content.duration)
            item.contentDuration?.visible()
        } else {
            item.contentDuration?.gone()
        }

        setCurrentlyPlayingItemUI(item, position)

        setThumbnailImage(item, content)

        setWatchProgress(item, content)

        //hide content names for categories that have show_titles to be false
        if (parentCategory != null) {
            // This runs after setContentNameVisibility, so a category with titles turned off
            // overrides the earlier visible call.
            if (!parentCategory.showTitles()) {
                item.contentName?.gone()
            }
        }

        // In the plain content layout the year label becomes a right-aligned badge with 12dp side
        // and 6dp vertical padding. The title is gone whatever the earlier steps set.
        if (adapterViewId == R.layout.content) {

            item.contentYear?.visible()

            setContentYear(content, item)
            item.contentName?.gone()

            val paddingRight = context.resources
                    .getDimensionPixelSize(R.dimen.home_duration_text_view_padding_12dp)
            val paddingTopBottom = context.resources
                    .getDimensionPixelSize(R.dimen.home_duration_text_view_padding_6dp)
            item.contentYear?.setPadding(paddingRight, paddingTopBottom, paddingRight, paddingTopBottom)
            item.contentYear?.setGravity(Gravity.END)

            // The progress bar is only set when the item is CurrentlyWatching. Other items hide
            // it, so a recycled row does not keep a bar from a previous item.
            if (content is CurrentlyWatching) {
                setCurrentlyWatchProgress(item, content)
            } else {
                item.progressBarContent?.gone()
            }
        }

        // Grid playlist rows show a two-line title in kids mode. For adults they hide the title
        // and show the year badge instead, formatted like the plain content layout.
        if (adapterViewId == R.layout.grid_content_playlist) {

            if (!TextUtils.isEmpty(content.name)) {
                item.contentName?.text = WordUtils.capitalize(content.name)
            } else {
                item.contentName?.text = ""
            }


            if (isKidsMode) {
                modifyViewForKids(item)
            } else {
                item.contentName?.gone()

                val paddingRight = context.resources
                        .getDimensionPixelSize(R.dimen.home_duration_text_view_padding_12dp)
                val paddingTopBottom = context.resources
                        .getDimensionPixelSize(R.dimen.home_duration_text_view_padding_6dp)
                item.contentYear?.setPadding(paddingRight, paddingTopBottom, paddingRight, paddingTopBottom)
                item.contentYear?.setGravity(Gravity.END)
                item.contentYear?.visible()

                setContentYear(content, item)
            }
        }

    }

    /**
     * viewType is ignored. Cloning the inflater with the themed wrapper makes theme attributes in
     * the layout resolve against the kids or adults style.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val contextThemeWrapper = if (isKidsMode) {
            ContextThemeWrapper(parent.context, R.style.AppKidsTheme)
        } else {
            ContextThemeWrapper(parent.context, R.style.AppAdultsTheme)
        }
        val view = LayoutInflater.from(parent.context).cloneInContext(contextThemeWrapper)
                .inflate(adapterViewId, parent, false)
        return ContentHolder(view)
    }

    fun setAdapterViewId(viewId: Int) {
        this.adapterViewId = viewId
    }

    /**
     * Notifying both the old and the new position rebinds just those two rows. Moving from 2 to 5
     * redraws row 2 without the playing icon and row 5 with it.
     */
    fun setCurrentlyPlaying(position: Int) {
        notifyItemChanged(currentlyPlaying)//remove playing status from old item
        currentlyPlaying = position
        notifyItemChanged(currentlyPlaying)
    }

    /**
     * Looks up every view id any supported layout might hold. Ids missing from the inflated layout
     * stay null, which is why binding uses safe calls throughout.
     */
    inner class ContentHolder @SuppressLint("RestrictedApi")
    constructor(view: View) : RecyclerView.ViewHolder(view) {
        var contentName: TextView?
        var contentYear: TextView?
        var contentDuration: TextView?
        var contentDescription: TextView?
        var progressBarContent: ProgressBar?
        var contentThumbnail: ImageView?
        var contentPlaying: ImageView?
        var playIcon: ImageView?
        var contentOptions: ImageView?
        var iv_gradient_bg  : ImageView?
        var contentWatchProgress: ProgressBar? = null
        var contentOverlay: View? = null
        var content_container : CardView?=null

        init {
            contentName             = view.findViewById(R.id.content_name)
            contentYear             = view.findViewById(R.id.content_year)
            contentDuration         = view.findViewById(R.id.content_duration)
            contentDescription      = view.findViewById(R.id.content_description)
            contentThumbnail        = view.findViewById(R.id.content_thumbnail)
            contentPlaying          = view.findViewById(R.id.content_playing)
            playIcon                = view.findViewById(R.id.play_icon)
            contentOptions          = view.findViewById(R.id.content_options)
            iv_gradient_bg          = view.findViewById(R.id.iv_gradient_bg)
            contentWatchProgress    = view.findViewById(R.id.content_watch_progress)
            progressBarContent      = view.findViewById(R.id.progressBarContent)
            contentOverlay          = view.findViewById(R.id.content_overlay)
            content_container       = view.findViewById(R.id.content_container)

            // The popup reads contents[adapterPosition] when an item is chosen, so it acts on the
            // row's current position rather than the one it had when bound.
            contentOptions?.setOnClickListener { v ->
                val ctw = ContextThemeWrapper(context, R.style.customPopupMenu)
                val popupMenu = PopupMenu(ctw, view)
                popupMenu.setOnMenuItemClickListener { menuItem ->
                    val content = contents[adapterPosition]
                    listener.onContentOptions(content, menuItem)
                    true
                }
                popupMenu.inflate(R.menu.menu_my_videos)
                // The menu is anchored to the whole row view, not the options icon, and opens at
                // its bottom right.
                popupMenu.gravity = Gravity.BOTTOM or Gravity.RIGHT
                // Reflection reaches the popup's private mPopup helper to turn on menu icons. Any
                // exception, such as the field not existing, is swallowed, and the menu still
                // shows without icons.
                try {
                    // force icons to show in the popup through its private helper
                    val fieldMPopup = popupMenu.javaClass.getDeclaredField("mPopup")
                    fieldMPopup.isAccessible = true
                    val mPopup = fieldMPopup.get(popupMenu)
                    (mPopup as MenuPopupHelper).setForceShowIcon(true)
                } catch (ignored: Exception) {
                }

                popupMenu.show()
            }
        }
    }
}
