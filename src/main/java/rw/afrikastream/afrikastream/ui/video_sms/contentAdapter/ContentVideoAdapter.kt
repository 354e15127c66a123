/*
 * Shows a list of video items in a RecyclerView and forwards each row's user actions to a single
 * VideoListener. DiffUtil matches items by id and then compares them by full equality. When only
 * the like count or like flag changed, the change is tagged with a payload so the row refreshes
 * its likes alone instead of rebinding. The listener is copied into each holder at creation and on
 * every full bind, and cleared on recycle. updateLikes and updateVideos act on whichever item in
 * the current list is equal to the one passed in.
 */
package rw.afrikastream.afrikastream.ui.video_sms.contentAdapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import im.ene.toro.helper.ToroPlayerHelper
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo

class ContentVideoAdapter : BaseListAdapter<VideoContentWithVideo>(DIFF_CALLBACK) {
    companion object {
        /**
         * Items with the same id are treated as one row, and equal data means the row needs no
         * redraw.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<VideoContentWithVideo>() {
            override fun areItemsTheSame(oldItem: VideoContentWithVideo, newItem: VideoContentWithVideo): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: VideoContentWithVideo, newItem: VideoContentWithVideo): Boolean {
                return oldItem == newItem
            }

            // DiffUtil calls this only for same-id items whose contents differ. If likesCount goes
            // from 4 to 5 with the same isLiked, it returns "LIKES". If the likes match but
            // another field changed, it returns null and the whole row is rebound.
            override fun getChangePayload(oldItem: VideoContentWithVideo, newItem: VideoContentWithVideo): Any? {
                if (oldItem.likesCount == newItem.likesCount && oldItem.isLiked == newItem.isLiked) {
                    return null
                } else {
                    return PAYLOAD_LIKES
                }
            }
        }

        private const val PAYLOAD_LIKES = "LIKES"
    }

    /**
     * These are the callbacks a row raises. Several of them also pass along the row's
     * ToroPlayerHelper, which may be null.
     */
    interface VideoListener {
        fun onHelperChanged(helper: ToroPlayerHelper?)
        fun onItemPlayed(newVideo: VideoContentWithVideo, helper: ToroPlayerHelper?)
        fun onItemClick(video: VideoContentWithVideo)
        fun onCommentClick(video: VideoContentWithVideo)
        fun onLikeClick(video: VideoContentWithVideo)
        fun onBuffering(newVideo: VideoContentWithVideo, helper: ToroPlayerHelper?)
        fun onDescriptionClick(video: VideoContentWithVideo)
        fun onShareClick(video: VideoContentWithVideo)
        fun onPreviewClick(video: VideoContentWithVideo)
        fun onOptionsClick(video: VideoContentWithVideo)
        fun onFullPlayerClick(video: VideoContentWithVideo, helper: ToroPlayerHelper?)
    }

    /**
     * Set this before rows are created, because onCreateViewHolder and each full bind copy it into
     * the holders.
     */
    var listener: VideoListener? = null

    /**
     * An empty payload list means a full bind, which reattaches the listener that onViewRecycled
     * cleared. When payloads are present, only the first one is read, and only the likes payload
     * triggers a partial update.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<VideoContentWithVideo>, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            (holder as? ContentVideoViewHolder)?.listener = listener
            super.onBindViewHolder(holder, position, payloads)
        } else if (holder is ContentVideoViewHolder) {
            if (payloads[0] == PAYLOAD_LIKES) {
                holder.updateLikes(getItem(position), true)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<VideoContentWithVideo> {
        return ContentVideoViewHolder(parent, listener)
    }

    /**
     * Detaching the listener stops a pooled holder from calling back for a row it no longer shows.
     */
    override fun onViewRecycled(holder: BaseViewHolder<VideoContentWithVideo>) {
        (holder as? ContentVideoViewHolder)?.listener = null
        super.onViewRecycled(holder)
    }

    /**
     * The row is found by equality. If no equal item is in the list, indexOf gives -1 and nothing
     * is redrawn.
     */
    fun updateLikes(video: VideoContentWithVideo) {
        with(currentList.indexOf(video)) {
            if (this >= 0) {
                notifyItemChanged(this, PAYLOAD_LIKES)
            }
        }
    }

    /**
     * Submits a new list without the first item equal to video, and DiffUtil turns that into a row
     * removal. If no equal item is present, the list is left untouched.
     */
    fun updateVideos(video: VideoContentWithVideo){
        with(currentList.indexOf(video)) {
            if (this >= 0) {
                submitList(currentList - video)
            }
        }
    }
}
