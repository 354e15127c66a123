/*
 * Binds one User row: avatar, nickname and a follow or unfollow button, passing taps to the
 * adapter's UserListener. The adapter calls onBind for a full bind, and calls updateFollowing when
 * only the follow flag changed, so both paths must set the button the same way.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.viewedVideo.adapter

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

class ViewedVideoViewHolder(
    parent: ViewGroup,
    private val listener: ViewedVideoAdapter.UserListener
) : BaseViewHolder<User>(parent, R.layout.biso_item_following, listener::onItemClick) {

    private val civAvatar by threadUnsafeLazy { itemView.findViewById<CircleImageView>(R.id.civ_avatar) }
    private val tvContactName by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_contact_name) }
    private val btnContact by threadUnsafeLazy { itemView.findViewById<MaterialButton>(R.id.btn_contact) }

    override fun onBind(item: User) {
        super.onBind(item)

        GlideApp.with(civAvatar)
            .load(item.tnnUser?.userPhotoThumb)
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(civAvatar)

        // A null tnnUser or nickname shows empty text, so a recycled row never keeps the previous
        // user's name.
        tvContactName.text = item.tnnUser?.nickName ?: ""

        // The button is hidden when no user is signed in, or when the row is the signed-in user,
        // since you cannot follow yourself.
        if (rw.afrikastream.afrikastream.models.User.get() != null) {
            val userOwner = rw.afrikastream.afrikastream.models.User.get()
            if (item.userId == userOwner.id) {
                gone(btnContact)
            } else {
                visible(btnContact)
            }
        } else {
            gone(btnContact)
        }

        // The click listener is set again on every bind, so a recycled holder reports the current
        // item and not an earlier one.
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
        // Tapping the name or the avatar both call onAvatarClick. A tap anywhere else on the row
        // goes to onItemClick through the base class constructor.
        tvContactName.setThrottleOnClickListener {
            listener.onAvatarClick(item)
        }

        civAvatar.setThrottleOnClickListener {
            listener.onAvatarClick(item)
        }
    }

    /**
     * Used for the "FOLLOWED" payload. It redoes only the button branch of onBind and leaves the
     * image, text and visibility untouched, so any change here must match that branch.
     */
    fun updateFollowing(item: User) {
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
    }
}
