/*
 * Supplies full-screen video items to a RecyclerView and builds each FullScreenVideoViewHolder
 * with the shared listener and the current user. DiffUtil matches items by id and by full
 * equality. When an item changes, it emits a string payload naming what changed, and
 * onBindViewHolder uses that payload to refresh only the likes, comments and view-count parts
 * instead of rebinding the whole row. The adapter also acts as a Toro CacheManager, mapping
 * positions to items and back. listener must be assigned before the first holder is created.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.player.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import im.ene.toro.CacheManager
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class FullScreenVideoAdapter:
    BaseListAdapter<UserVideo>(DIFF_CALLBACK), CacheManager {

    /**
     * Being lateinit, reading this in onCreateViewHolder before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: VideoListener

    /**
     * Read only when a holder is created, so reassigning it later does not reach holders that
     * already exist.
     */
    var myUser: UserEntity? = null

    /**
     * viewType is ignored; every row gets the same holder type.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<UserVideo> =
        FullScreenVideoViewHolder(
            parent, listener, myUser
        )

    override fun onBindViewHolder(
        holder: BaseViewHolder<UserVideo>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full bind through the base adapter.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(
                holder,
                position,
                payloads
            )
        } else {
            if (holder is FullScreenVideoViewHolder) {
                // Only the first payload is read; any further entries in the list are not looked
                // at.
                val payloadObject = payloads[0]
                // All three branches refresh likes, comments and view count; they differ in call
                // order and in the flag, which is true only for "LIKES". Any other payload value,
                // or a holder of another type, leaves the row untouched.
                if (payloadObject == "LIKES") {
                    holder.updateLikes(
                        getItem(position),
                        true
                    )
                    holder.updateComments(
                        getItem(position)
                    )
                    holder.updateViewCount(
                        getItem(position)
                    )
                } else if (payloadObject == "VIEW_VIDEO") {
                    holder.updateViewCount(
                        getItem(position)
                    )

                    holder.updateLikes(
                        getItem(position),
                        false
                    )

                    holder.updateComments(
                        getItem(position)
                    )

                } else if (payloadObject == "COMMENTS") {
                    holder.updateComments(
                        getItem(position)
                    )
                    holder.updateViewCount(getItem(position))
                    holder.updateLikes(getItem(position),false)
                }
            }
        }
    }

    interface VideoListener {
        fun onItemClick(video: UserVideo)
        fun onFullScreenClick(video: UserVideo)
        fun onLikeClick(video: UserVideo)
        fun onReportClick(video: UserVideo)
        fun onShareClick(video: UserVideo)
        fun onDeleteClick(video: UserVideo)
        fun onCommentClick(video: UserVideo)
        fun onVideoViewed(video: UserVideo)
        fun onVideoCompleted(video: UserVideo)
    }

    companion object {

        val DIFF_CALLBACK: DiffUtil.ItemCallback<UserVideo> =
            object : DiffUtil.ItemCallback<UserVideo>() {

                override fun areItemsTheSame(
                    oldItem: UserVideo,
                    newItem: UserVideo
                ): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(
                    oldItem: UserVideo,
                    newItem: UserVideo
                ): Boolean {
                    return oldItem == newItem
                }

                // A liked-state change takes precedence: if userLikedIt and isViewed both differ,
                // the result is "LIKES". If neither differs but the items are still unequal, null
                // is returned and the row gets a full rebind. This callback never returns
                // "COMMENTS".
                override fun getChangePayload(
                    oldItem: UserVideo,
                    newItem: UserVideo
                ): Any? {
                    return if(oldItem.userLikedIt != newItem.userLikedIt)
                        "LIKES"
                    else if(oldItem.isViewed != newItem.isViewed)
                        "VIEW_VIDEO"
                    else null
                }
            }
    }

    /**
     * The key for a position is the item itself.
     */
    override fun getKeyForOrder(order: Int): Any? {
        return getItem(order)
    }

    /**
     * Returns null when the key is not a UserVideo, and -1 when no equal item is in the current
     * list, because indexOf compares with equals.
     */
    override fun getOrderForKey(key: Any): Int? {
        val item = key as? UserVideo
        return item?.let {
            currentList.indexOf(it)
        }
    }

    /**
     * Does a linear scan for the first item with this id and sends a "LIKES" payload, so the
     * holder refreshes with the flag set to true. An unknown id does nothing.
     */
    fun updateLikes(videoId: Int) {
        var theIndex = -1
        for (index in currentList.indices) {
            if (videoId == currentList[index].id) {
                theIndex = index
                break
            }
        }
        if (theIndex >= 0) {
            notifyItemChanged(theIndex,"LIKES")
        }
    }
}
