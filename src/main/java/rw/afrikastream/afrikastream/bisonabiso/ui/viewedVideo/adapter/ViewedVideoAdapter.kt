package rw.afrikastream.afrikastream.bisonabiso.ui.viewedVideo.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil

import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder

class ViewedVideoAdapter : BaseListAdapter<User>(DIFF_CALLBACK) {
    companion object {

        val DIFF_CALLBACK: DiffUtil.ItemCallback<User> =
            object : DiffUtil.ItemCallback<User>() {
                override fun areItemsTheSame(oldItem: User, newItem: User): Boolean =
                    oldItem.userId == newItem.userId

                override fun areContentsTheSame(oldItem: User, newItem: User): Boolean =
                    oldItem == newItem

                // A change in is_followed alone yields the "FOLLOWED" payload, so only the follow
                // button is redrawn. Any other content change returns null and gets a full bind.
                override fun getChangePayload(oldItem: User, newItem: User): Any? {
                    return if (oldItem.is_followed != newItem.is_followed &&
                        oldItem.copy(is_followed = newItem.is_followed) == newItem
                    ) {
                        "FOLLOWED"
                    } else null
                }
            }
    }

    /**
     * Must be assigned before the first onCreateViewHolder call, or the lateinit access throws.
     */
    lateinit var listener: UserListener

    interface UserListener {
        fun onItemClick(contact: User)
        fun onAvatarClick(contact: User)
        fun onUnFollowClick(contact: User)
        fun onFollowClick(contact: User)

    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<User>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Only the first payload is checked, and it must equal the string returned by
        // getChangePayload.
        if (payloads.isEmpty() || payloads[0] != "FOLLOWED") {
            // No follow payload. So, bind the view normally
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Only the follow state changed. So, update the follow button
            (holder as? ViewedVideoViewHolder)?.run {
                // The current item is read again so the new click handlers capture the updated
                // User.
                val user = getItem(position)
                updateFollowing(user)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<User> {
        return ViewedVideoViewHolder(
            parent,
            listener
        )
    }
}
