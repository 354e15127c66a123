/*
 * Shows a list of User rows in a RecyclerView and diffs them by userId and by full equality. When
 * two versions of a user differ only in is_followed, the diff callback returns a "FOLLOWED"
 * payload. onBindViewHolder then refreshes only the follow button through the holder instead of
 * doing a full rebind. The listener must be set before the first holder is created, because
 * onCreateViewHolder hands it to every holder.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.likedVideo.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class LikedVideoAdapter : BaseListAdapter<User>(DIFF_CALLBACK) {

    /**
     * Being lateinit, reading it before assignment throws UninitializedPropertyAccessException, so
     * the first onCreateViewHolder call would fail.
     */
    lateinit var listener: UserListener

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<User> {
        return LikedVideoViewHolder(parent, listener)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<User>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked; an empty list or any other first payload falls
        // through to a full bind.
        if (payloads.isNotEmpty() && payloads[0] == "FOLLOWED") {
            (holder as? LikedVideoViewHolder)?.updateFollowing(getItem(position))

        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    companion object {

        /**
         * Diff callback of [LikedVideoAdapter].
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<User>() {

            override fun areItemsTheSame(
                oldItem: User,
                newItem: User
            ): Boolean {
                return oldItem.userId == newItem.userId
            }

            override fun areContentsTheSame(
                oldItem: User,
                newItem: User
            ): Boolean {
                return oldItem == newItem
            }

            override fun getChangePayload(oldItem: User, newItem: User): Any? {
                // Example: old and new differ only in is_followed (false to true), so a copy of
                // old with the new flag equals new and the result is "FOLLOWED". If the nickname
                // also changed, the copy differs from new, the result is null and the row is fully
                // rebound.
                return if (oldItem.is_followed != newItem.is_followed &&
                    oldItem.copy(is_followed = newItem.is_followed) == newItem
                ) "FOLLOWED" else null
            }
        }
    }

    /**
     * Callbacks raised by LikedVideoViewHolder: a row click, a name or avatar click, and a follow
     * button click that depends on is_followed.
     */
    interface UserListener {
        fun onItemClick(contact: User)
        fun onAvatarClick(contact: User)

        fun onFollowClick(contact: User)
        fun onUnFollowClick(contact: User)
    }
}
