/*
 * Feeds a RecyclerView of UserVideo items through a diffing list adapter, picking a plain or
 * repost holder per item. When a new list is submitted, DIFF_CALLBACK matches items by id and, for
 * changed ones, names the first changed field as a string payload. onBindViewHolder then routes
 * that payload to a partial update on the holder instead of a full rebind. The four public fields
 * are handed to each holder when it is created, so they need setting before the list first shows.
 * updateLikes and updateVideos let callers force a likes refresh or drop a video outside a normal
 * list submit.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import im.ene.toro.helper.ToroPlayerHelper

import rw.afrikastream.afrikastream.adapters.HashtagAdapter
import rw.afrikastream.afrikastream.adapters.MentionAdapter
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class VideoAdapter: BaseListAdapter<UserVideo>(DIFF_CALLBACK) {

    /**
     * Captured by each holder at creation; assigning a new value later does not reach holders
     * already built.
     */
    var myUser: UserEntity ? = null

    var listener: VideoListener? = null

    var mentionAdapter: MentionAdapter<User>? = null

    var hashtagAdapter: HashtagAdapter<HashTag>? = null

    /**
     * Items with a repost get type 1 and a VideoRepostViewHolder, all others get 0;
     * onCreateViewHolder must use the same numbers.
     */
    override fun getItemViewType(position: Int): Int {
        if (getItem(position).repostVideo != null) {
            return 1
        }
        return 0
    }

    override fun onBindViewHolder(holder: BaseViewHolder<UserVideo>, position: Int, payloads: MutableList<Any>) {
        when {
            // No payload means a full bind; this is also the path when getChangePayload returned
            // null.
            payloads.isEmpty() -> {
                super.onBindViewHolder(holder, position, payloads)
            }
            // Only the first payload is read, so if several partial changes were merged for one
            // item, the later ones are ignored here.
            holder is VideoViewHolder -> when {
                // Only this branch passes true to updateLikes; each of the three count branches
                // refreshes likes, comments and views, so a payload naming one still covers the
                // others changed with it.
                payloads[0] == "LIKES" -> {
                    holder.updateLikes(getItem(position), true)
                    holder.updateComments(getItem(position))
                    holder.updateViewCount(getItem(position))
                }
                payloads[0] == "VIEW_VIDEO" -> {
                    holder.updateViewCount(getItem(position))
                    holder.updateLikes(getItem(position), false)
                    holder.updateComments(getItem(position))
                }
                payloads[0] == "COMMENTS" -> {
                    holder.updateComments(getItem(position))
                    holder.updateViewCount(getItem(position))
                    holder.updateLikes(getItem(position), false)
                }
                payloads[0] == "MENTION_USERS" -> {
                    holder.updateMentionUsers(getItem(position))
                }
                payloads[0] == "MENTION_HASHTAGS" -> {
                    holder.updateMentionHashtags(getItem(position))
                }
            }
            holder is VideoRepostViewHolder -> when {
                payloads[0] == "LIKES" -> {
                    holder.updateLikes(getItem(position), true)
                    holder.updateComments(getItem(position))
                    holder.updateViewCount(getItem(position))
                }
                payloads[0] == "VIEW_VIDEO" -> {
                    holder.updateViewCount(getItem(position))
                    holder.updateLikes(getItem(position), false)
                    holder.updateComments(getItem(position))
                }
                payloads[0] == "COMMENTS" -> {
                    holder.updateComments(getItem(position))
                    holder.updateViewCount(getItem(position))
                    holder.updateLikes(getItem(position), false)
                }
                payloads[0] == "MENTION_USERS" -> {
                    holder.updateMentionUsers(getItem(position))
                }
                payloads[0] == "MENTION_HASHTAGS" -> {
                    holder.updateMentionHashtags(getItem(position))
                }
            }
        }

    }

    /**
     * Returns new BaseViewHolder instance depending on the viewType.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<UserVideo> {
        return when(viewType) {
            0 -> VideoViewHolder(parent, listener, myUser, hashtagAdapter, mentionAdapter)
            1 -> VideoRepostViewHolder(parent, listener, myUser, hashtagAdapter, mentionAdapter)
            else -> throw IllegalStateException("Unknown view type")
        }
    }

    /**
     * Callbacks for interactions with video feed items
     */
    interface VideoListener {

        fun onItemClick(video: UserVideo)

        fun wantsToPlay(): Boolean

        fun releaseFocus()

        fun onViewAllCommentsClick(video: UserVideo)

        fun onPreviewClick(video: UserVideo)

        fun onViewAllLikesClick(video: UserVideo)

        fun onMentionClick(mention: String)

        fun onHashtagClick(hashtag: String)

        fun onHyperlinkClick(hyperlink: String)

        fun onOptionsClick(video: UserVideo)

        fun onLikeClick(video: UserVideo)

        fun onCommentClick(video: UserVideo)

        fun onUserClick(video: UserVideo)

        fun onRepostClick(video: UserVideo)

        fun onShareClick(video: UserVideo)

        /**
         * Has an empty default body, as does onCommentEdit, so implementers may leave both out.
         */
        fun onShowSinglePlayer(video: UserVideo,helper: ToroPlayerHelper?){}

        fun onFullPlayerClick(video: UserVideo,helper: ToroPlayerHelper?)

        fun onVideoViewed(video: UserVideo)

        fun onSearchUserName(searchTerm: String, isSearch: Boolean, video: UserVideo)

        fun onSearchTag(searchTerm: String, video: UserVideo)

        fun onCommentEdit(visible: Boolean){}

        fun addComment(video: UserVideo, comment: String)
    }

    companion object {

        /**
         * Items are the same when their ids match and their contents are the same under equals;
         * getChangePayload is only asked for same items whose contents differ.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<UserVideo>() {

            override fun areItemsTheSame(oldItem: UserVideo, newItem: UserVideo): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: UserVideo, newItem: UserVideo): Boolean {
                return oldItem == newItem
            }

            // Checks run in this order and the first match wins: if userLikedIt and comments both
            // differ, the payload is LIKES, whose branch still refreshes comments. A change in any
            // other field returns null, giving a full rebind.
            override fun getChangePayload(oldItem: UserVideo, newItem: UserVideo) = when {
                oldItem.userLikedIt != newItem.userLikedIt -> {
                    "LIKES"
                }
                oldItem.isViewed != newItem.isViewed -> {
                    "VIEW_VIDEO"
                }
                oldItem.comments != newItem.comments -> {
                    "COMMENTS"
                }
                oldItem.mentionUsers != newItem.mentionUsers -> {
                    "MENTION_USERS"
                }
                oldItem.mentionHashTags != newItem.mentionHashTags -> {
                    "MENTION_HASHTAGS"
                }
                else -> null
            }
        }
    }

    /**
     * Forces a likes refresh on the item with this id without submitting a new list; an id not in
     * the list gives index -1 and does nothing.
     */
    fun updateLikes(videoId: Int) {
        val index = currentList.indexOfFirst { it.id == videoId }
        if (index >= 0) {
            notifyItemChanged(index, "LIKES")
        }
    }

    /**
     * Finds the item by equals on the whole object rather than by id.
     */
    fun updateLikes(video: UserVideo) {
        val index = currentList.indexOf(video)
        if (index >= 0) {
            notifyItemChanged(index, "LIKES")
        }
    }

    fun unmuteVideo() {
    }

    /**
     * Removes the first entry equal to video; the minus operator builds a new list, which
     * submitList needs to start a diff, since passing the same list instance is ignored.
     */
    fun updateVideos(video: UserVideo) {
        val index = currentList.indexOf(video)
        if (index >= 0) {
            submitList(currentList - video)
        }
    }
}
