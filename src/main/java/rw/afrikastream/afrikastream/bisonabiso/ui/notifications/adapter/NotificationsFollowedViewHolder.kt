/*
 * Binds a "followed you" notification into a list row: the follower's avatar, a two-part styled
 * title made of nickname and message, and the notification's age. Item clicks go to the base
 * holder, while avatar and follow-button clicks go to the adapter's listener with the bound
 * notification.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.notifications.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.google.android.material.button.MaterialButton

import de.hdodenhof.circleimageview.CircleImageView

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Notification
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.bisonabiso.util.DateUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.util.AppThemeUtility
import rw.afrikastream.afrikastream.util.GlideApp

class NotificationsFollowedViewHolder(
    parent: ViewGroup,
    private val listener: NotificationsAdapter.NotificationListener
) : BaseViewHolder<Notification>(parent, R.layout.biso_item_notification_followed, listener::onItemClick) {

    private val civAvatar by threadUnsafeLazy { itemView.findViewById<CircleImageView>(R.id.civ_avatar) }
    private val tvTitle by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_title) }
    private val tvTime by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_time) }
    private val btnFollow by threadUnsafeLazy { itemView.findViewById<MaterialButton>(R.id.btn_follow) }

    /**
     * Both style values are resolved once, when the holder is built, so a theme switch only
     * affects holders created afterwards.
     */
    private val bisoNotificationUserStyle = if (AppThemeUtility.isDarkTheme()) {
        R.style.BisoNotificationUserDarkStyle
    } else {
        R.style.BisoNotificationUserStyle
    }

    private val bisoNotificationTitleStyle = if (AppThemeUtility.isDarkTheme()) {
        R.style.BisoNotificationUserDarkStyle
    } else {
        R.style.BisoNotificationUserStyle
    }

    /**
     * Rebinding a recycled holder replaces both click listeners, so each callback always carries
     * the current item.
     */
    override fun onBind(item: Notification) {
        super.onBind(item)
        GlideApp.with(civAvatar).load(item.user?.tnnUser?.userPhotoThumb).into(civAvatar)
        civAvatar.setThrottleOnClickListener { listener.onAvatarClick(item) }

        val name = item.user?.tnnUser?.nickName.orEmpty()
        val title = itemView.context.getString(R.string.notification_followed_you)
        // Nickname fills {0} and the message fills {1}; a missing user yields an empty nickname
        // rather than null.
        val spanned = Utils.formatStyles(itemView.context, "{0} {1}", name, bisoNotificationUserStyle, title, bisoNotificationTitleStyle)
        tvTitle.setText(spanned, TextView.BufferType.SPANNABLE)

        // unixUpdatedAt is in seconds
        tvTime.text = DateUtils.getFormattedFeedTime(itemView.context, 1000L * item.unixUpdatedAt, System.currentTimeMillis())
        // Zero marks an unknown update time, so the time label is hidden instead of showing an age
        // computed from time zero.
        if (item.unixUpdatedAt == 0L) {
            tvTime.gone()
        } else {
            tvTime.visible()
        }

        // The follow button stays hidden whatever the follow state is
        if (item.user?.is_followed() == true) {
            btnFollow.gone()
        } else {
            btnFollow.gone()
        }

        btnFollow.setThrottleOnClickListener { listener.onFollowClick(item) }
    }
}
