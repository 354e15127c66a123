/*
 * Binds one notification row: an avatar, a styled "nickname action" title, a relative time and a
 * rounded video preview. For "report" items, the avatar and nickname come from the userEntity
 * passed to the constructor and the thumbnails from the report's video; other types read the
 * notification's own user and video. A tap on the row goes to listener.onItemClick through the
 * base holder, and a tap on the avatar goes to onAvatarClick. Each view is looked up once, on
 * first access, then cached.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.notifications.adapter

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import de.hdodenhof.circleimageview.CircleImageView
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.database.model.UserEntity
import rw.afrikastream.afrikastream.bisonabiso.data.models.Notification
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.bisonabiso.util.DateUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.extensions.toPx
import rw.afrikastream.afrikastream.util.AppThemeUtility
import rw.afrikastream.afrikastream.util.GlideApp

class NotificationsPostViewHolder(
    parent: ViewGroup,
    private val listener: NotificationsAdapter.NotificationListener,
    private val userEntity: UserEntity?
) : BaseViewHolder<Notification>(parent, R.layout.biso_item_notification_added, listener::onItemClick) {
    private val civAvatar by threadUnsafeLazy { itemView.findViewById<CircleImageView>(R.id.civ_avatar) }
    private val tvTitle by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_title) }
    private val tvTime by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_time) }
    private val ivPreview by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.iv_preview) }

    /**
     * Both style fields are fixed when the holder is built, so a theme change only reaches holders
     * created afterwards.
     */
    private val bisoNotificationUserStyle =
            if (AppThemeUtility.isDarkTheme()) R.style.BisoNotificationUserDarkStyle else R.style.BisoNotificationUserStyle
    private val bisoNotificationTitleStyle =
            if (AppThemeUtility.isDarkTheme()) R.style.BisoNotificationUserDarkStyle else R.style.BisoNotificationUserStyle

    override fun onBind(item: Notification) {
        super.onBind(item)
        // A null thumb means Glide shows the user drawable set as the error image.
        val photoThumb = if (item.type == "report") {
            userEntity?.photoThumb
        } else {
            item.user?.tnnUser?.userPhotoThumb
        }
        GlideApp.with(civAvatar).load(photoThumb).error(R.drawable.user).into(civAvatar)
        civAvatar.setThrottleOnClickListener { listener.onAvatarClick(item) }
        val text = item.report?.description ?: ""
        val nickName = if (item.type == "report") {
            userEntity?.nickname ?: ""
        } else {
            item.user?.tnnUser?.nickName ?: ""
        }
        // Unknown types map to -1, which yields empty action text, so the title becomes just the
        // nickname and a trailing space.
        val target = when (item.type) {
            "like" -> R.string.notification_liked_your_post
            "report" -> R.string.notification_report
            "post" -> R.string.notification_added_new_post
            "repost_video" -> R.string.notification_repost_video
            "mentionVideo" -> R.string.notification_mention_video
            else -> -1
        }
        val targetText =
                when (target) {
                    R.string.notification_report -> {
                        // Only the report string takes an argument: the report description, or an
                        // empty string when there is no report.
                        itemView.context.getString(target, text)
                    }
                    -1 -> {
                        ""
                    }
                    else -> {
                        itemView.context.getString(target)
                    }
                }

        // Fills "{0} {1}" with each part in its own style, e.g. nickname "ana" plus the liked-post
        // text gives "ana " followed by that text.
        val logTitle = Utils.formatStyles(itemView.context, "{0} {1}", nickName, bisoNotificationUserStyle, targetText, bisoNotificationTitleStyle)
        tvTitle.setText(logTitle, TextView.BufferType.SPANNABLE)
        DateUtils.run {
            // unixUpdatedAt holds seconds, so it is scaled to milliseconds to compare with
            // currentTimeMillis, e.g. 1700000000 becomes 1700000000000.
            tvTime.text = getFormattedFeedTime(
                itemView.context,
                item.unixUpdatedAt * 1000,
                System.currentTimeMillis()
            )
        }
        // Recycled holders may have hidden the time row earlier, so visible() must be set
        // explicitly as well as gone().
        if (item.unixUpdatedAt == 0L) tvTime.gone() else tvTime.visible()
        val cornerRadius = 4F.toPx()

        val thumb = if (item.type == "report") {
            item.report?.video?.thumbnails
        } else {
            item.video?.thumbnails
        }
        // Only the first thumbnail is used, and an empty or missing list gives null.
        val video = thumb?.getOrNull(0)
        if (!video.isNullOrBlank()) {
            // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image.
            // The radius is 4 dp converted to pixels.
            val multi = MultiTransformation(CenterCrop(), RoundedCorners(cornerRadius))
            Glide.with(ivPreview)
                .load(video)
                .apply(RequestOptions.bitmapTransform(multi))
                .into(ivPreview)
        } else {
            // Clearing cancels any load still pending from an earlier bind of this recycled
            // holder, so a stale preview cannot arrive after the blank one.
            Glide.with(ivPreview).clear(ivPreview)
            ivPreview.setImageDrawable(null)
        }
    }
}
