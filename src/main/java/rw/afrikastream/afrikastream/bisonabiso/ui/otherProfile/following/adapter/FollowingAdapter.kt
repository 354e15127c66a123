/*
 * Lists the accounts a profile follows, creating one row holder per item, and every holder reports
 * to the same listener. Rows are matched by follower_id. When only the follow flag has changed,
 * the diff yields a "FOLLOWED" payload, and binding then refreshes only the follow button instead
 * of the whole row.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.following.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowingUser
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class FollowingAdapter : BaseListAdapter<FollowingUser>(DIFF_CALLBACK) {

    private lateinit var listener: FollowingListener

    /**
     * Must be called before the list is shown; onCreateViewHolder reads the listener.
     */
    fun setListener(listener: FollowingListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FollowingUser> {
        return FollowingViewHolder(parent, listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<FollowingUser>, position: Int, payloads: MutableList<Any>) {
        // "FOLLOWED" rebinds only the follow button, so the avatar is not reloaded.
        if (payloads.isNotEmpty() && payloads[0] == "FOLLOWED") {
            (holder as? FollowingViewHolder)?.updateFollowing(getItem(position))
        } else {
            // No payload, or any other payload, leads to the base adapter's full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<FollowingUser>() {
            // Identity is follower_id, so a reloaded row with the same id is treated as the same
            // item even if its contents differ.
            override fun areItemsTheSame(oldItem: FollowingUser, newItem: FollowingUser): Boolean =
                oldItem.follower_id == newItem.follower_id

            override fun areContentsTheSame(oldItem: FollowingUser, newItem: FollowingUser): Boolean = oldItem == newItem

            // The payload is returned only if is_followed differs and copying the new flag into
            // the old row gives exactly the new row. Example: a row whose flag flips from true to
            // false while its nickname also changes gets null, so it is fully rebound.
            override fun getChangePayload(oldItem: FollowingUser, newItem: FollowingUser): Any? =
                if (oldItem.user?.is_followed != newItem.user?.is_followed &&
                    oldItem.copy(user = newItem.user?.let { oldItem.user?.copy(is_followed = it.is_followed) }) == newItem
                ) "FOLLOWED" else null
        }
    }

    interface FollowingListener {
        fun onItemClick(contact: FollowingUser)
        fun onAvatarClick(contact: FollowingUser)
        fun onFollowClick(contact: FollowingUser)

        /**
         * The button of a user already followed: asks to unfollow.
         */
        fun onFollowingClick(contact: FollowingUser)
    }
}
