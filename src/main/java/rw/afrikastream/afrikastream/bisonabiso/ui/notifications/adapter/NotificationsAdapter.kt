/*
 * Maps each Notification's type string to a view type and builds the matching view holder for a
 * notifications list, with list diffing that matches items by id. getItemViewType turns the type
 * into a number, and onCreateViewHolder turns that number into a post, commented or followed
 * holder. Each holder gets the shared listener, and post holders also get myUser. Both steps throw
 * on anything they do not map, so a new type must be added to both.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.notifications.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.Notification
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class NotificationsAdapter : BaseListAdapter<Notification>(DIFF_CALLBACK) {
    companion object {
        val DIFF_CALLBACK: DiffUtil.ItemCallback<Notification> =
            object : DiffUtil.ItemCallback<Notification>() {

                override fun areContentsTheSame(oldItem: Notification, newItem: Notification): Boolean {
                    // Same id but unequal contents makes the list rebind that row in place rather
                    // than treat it as a new item.
                    return oldItem == newItem
                }

                override fun areItemsTheSame(oldItem: Notification, newItem: Notification): Boolean {
                    return oldItem.id == newItem.id
                }

            }
    }

    /**
     * Read only when a post holder is created, so reassigning it later does not reach holders
     * already built.
     */
    var myUser: UserEntity? = null
    /**
     * Must be assigned before the first holder is created, because onCreateViewHolder reads it and
     * an unset lateinit property throws.
     */
    lateinit var listener: NotificationListener

    override fun getItemViewType(position: Int): Int {
        // Example: "mentionComment" gives 5, which onCreateViewHolder builds as a commented
        // holder; the numbers do not follow the order of the cases.
        return when (getItem(position).type) {
            "like" -> 1
            "post" -> 0
            "comment" -> 2
            "follow" -> 3
            "mentionVideo" -> 4
            "repost_video" -> 6
            "report" -> 7
            "mentionComment" -> 5
            else -> throw(IllegalStateException("unknown item view type"))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<Notification> {
        return when (viewType) {
            0 -> NotificationsPostViewHolder(parent, listener, myUser)
            1 -> NotificationsPostViewHolder(parent, listener, myUser)
            2 -> NotificationsCommentedViewHolder(parent, listener)
            3 -> NotificationsFollowedViewHolder(parent, listener)
            4 -> NotificationsPostViewHolder(parent, listener, myUser)
            5 -> NotificationsCommentedViewHolder(parent, listener)
            6 -> NotificationsPostViewHolder(parent, listener, myUser)
            7 -> NotificationsPostViewHolder(parent, listener, myUser)
            else -> throw(IllegalStateException("unknown item view type"))
        }
    }

    interface NotificationListener {
        fun onItemClick(item: Notification)
        fun onFollowClick(item: Notification)
        fun onAvatarClick(item: Notification)
    }

}
