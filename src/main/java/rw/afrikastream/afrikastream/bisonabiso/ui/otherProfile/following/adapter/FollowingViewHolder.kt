/*
 * Binds one row of the following list: the avatar thumbnail loads through Glide with a default
 * user image, the nickname is shown, and the follow button follows is_followed. A tap on the row
 * goes to onItemClick through the base holder, and a tap on the name or avatar goes to
 * onAvatarClick. The button calls onFollowClick or onFollowingClick depending on the state. The
 * adapter also calls updateFollowing on its own for changes that touch only the follow flag.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.following.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.button.MaterialButton
import de.hdodenhof.circleimageview.CircleImageView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowingUser
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.util.GlideApp

class FollowingViewHolder(
    parent: ViewGroup,
    private val listener: FollowingAdapter.FollowingListener
) : BaseViewHolder<FollowingUser>(
    parent,
    R.layout.biso_item_following,
    { listener.onItemClick(it) }
) {
    // Each view is looked up on first use and then reused for as long as the holder is recycled.
    private val civAvatar by threadUnsafeLazy { (itemView.findViewById(R.id.civ_avatar) as CircleImageView) }
    private val tvContactName by threadUnsafeLazy { (itemView.findViewById(R.id.tv_contact_name) as TextView) }
    private val btnContact by threadUnsafeLazy { (itemView.findViewById(R.id.btn_contact) as MaterialButton) }

    override fun onBind(item: FollowingUser) {
        super.onBind(item)

        GlideApp.with(civAvatar)
            .load(item.user?.tnnUser?.userPhotoThumb)
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(civAvatar)

        // The name is blank when the user or its nickname is missing.
        tvContactName.text = item.user?.tnnUser?.nickName ?: ""
        // No follow button for guests nor on the signed-in user's own row.
        val me = rw.afrikastream.afrikastream.models.User.get()
        if (me != null && item.follower_id != me.id) btnContact.visible() else btnContact.gone()

        updateFollowing(item)

        tvContactName.setThrottleOnClickListener { listener.onAvatarClick(item) }
        civAvatar.setThrottleOnClickListener { listener.onAvatarClick(item) }
    }

    fun updateFollowing(item: FollowingUser) {
        // A missing user or a null flag counts as not followed.
        val followed = item.user?.is_followed == true
        btnContact.isSelected = followed
        btnContact.text = itemView.context.getString(if (followed) R.string.unfollow else R.string.follow)
        // The click listener is set again on every call, so the click matches the state just drawn
        // and not the state from the last full bind.
        btnContact.setThrottleOnClickListener {
            if (followed) listener.onFollowingClick(item) else listener.onFollowClick(item)
        }
    }
}
