/*
 * Binds one User row. It loads the avatar with Glide, sets the nickname, and shows a follow or
 * unfollow button whose visibility depends on the signed-in user. Views are looked up once per
 * holder and reused across rebinds. Each bind replaces the click listeners so they capture the
 * current item. updateFollowing repeats only the button part of onBind for payload-based updates
 * from the adapter.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.likedVideo.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.button.MaterialButton

import de.hdodenhof.circleimageview.CircleImageView

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.util.GlideApp

/**
 * The base class gets a lambda that forwards whole-row clicks to onItemClick.
 */
class LikedVideoViewHolder(
    parent: ViewGroup,
    private val listener: LikedVideoAdapter.UserListener
) : BaseViewHolder<User>(
    parent = parent,
    layoutId = R.layout.biso_item_following,
    listener = { listener.onItemClick(it) }
) {
    // These are found on first access and cached, so recycled holders skip findViewById on later
    // binds.
    private val civAvatar by threadUnsafeLazy { (itemView.findViewById(R.id.civ_avatar) as CircleImageView) }
    private val tvContactName by threadUnsafeLazy { (itemView.findViewById(R.id.tv_contact_name) as TextView) }
    private val btnContact by threadUnsafeLazy { (itemView.findViewById(R.id.btn_contact) as MaterialButton) }

    override fun onBind(item: User) {
        super.onBind(item)

        // The placeholder shows while loading; the same user drawable is used if the load fails,
        // so a recycled row never keeps the previous avatar.
        GlideApp.with(civAvatar)
            .load(item.tnnUser?.userPhotoThumb)
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(civAvatar)

        // A missing tnnUser or nickname yields empty text, which clears any name left from a
        // recycled row.
        tvContactName.text = item.tnnUser?.nickName ?: ""
        // The button is hidden when nobody is signed in or when the row is the signed-in user. It
        // stays visible when the row's userId is null.
        if (rw.afrikastream.afrikastream.models.User.get() != null) {
            val user = rw.afrikastream.afrikastream.models.User.get()
            if (item.userId == null || item.userId != user.id) {
                btnContact.visible()
            } else {
                btnContact.gone()
            }
        }else {
            btnContact.gone()
        }


        // The selected state and label mirror is_followed. The listener is replaced so a click
        // reports this item, not one bound earlier.
        if (item.is_followed) {

            btnContact.isSelected = true
            btnContact.text = itemView.context.getString(R.string.unfollow)

            btnContact.setThrottleOnClickListener {
                listener.onUnFollowClick(item)
            }
        } else {

            btnContact.isSelected = false
            btnContact.text = itemView.context.getString(R.string.follow)

            btnContact.setThrottleOnClickListener {
                listener.onFollowClick(item)
            }
        }

        // The name and the avatar both raise onAvatarClick.
        tvContactName.setThrottleOnClickListener { listener.onAvatarClick(item) }
        civAvatar.setThrottleOnClickListener { listener.onAvatarClick(item) }
    }

    // This runs for the "FOLLOWED" payload and leaves the avatar, name and button visibility
    // untouched. The new listeners capture the updated item, so the next click sends the current
    // follow state.
    fun updateFollowing(item: User) {
        if (item.is_followed) {
            btnContact.isSelected = true
            btnContact.text =
                itemView.context.getString(R.string.unfollow)

            btnContact.setThrottleOnClickListener { listener.onUnFollowClick(item) }

        } else {

            btnContact.isSelected = false
            btnContact.text =
                itemView.context.getString(R.string.follow)

            btnContact.setThrottleOnClickListener { listener.onFollowClick(item) }

        }
    }
}
