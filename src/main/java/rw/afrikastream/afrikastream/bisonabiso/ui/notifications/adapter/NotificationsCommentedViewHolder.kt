/*
 * Binds a comment or mention-in-comment notification into one list row. The row shows the avatar,
 * a styled title joining the actor's nickname with an action phrase, a relative time, the
 * highlighted comment text and the commented video's first thumbnail. A tap on the row reaches
 * onItemClick through the lambda passed to the base holder, and a tap on the avatar reaches
 * onAvatarClick. NotificationsAdapter supplies the listener and creates this holder for view types
 * 2 and 5.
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

class NotificationsCommentedViewHolder(parent: ViewGroup,
                                       private val listener: NotificationsAdapter.NotificationListener)
    : BaseViewHolder<Notification>(parent, R.layout.biso_item_notification_commented,
        { listener.onItemClick(it) }) {
    private val civAvatar: CircleImageView by threadUnsafeLazy { itemView.findViewById(R.id.civ_avatar) }
    private val tvTitle: TextView by threadUnsafeLazy { itemView.findViewById(R.id.tv_title) }
    private val tvTime: TextView by threadUnsafeLazy { itemView.findViewById(R.id.tv_time) }
    private val tvComment: TextView by threadUnsafeLazy { itemView.findViewById(R.id.tv_comment) }
    private val ivPreview: ImageView by threadUnsafeLazy { itemView.findViewById(R.id.iv_preview) }

    // This and bisoNotificationTitleStyle both pick the dark style in dark theme and the light one
    // otherwise, so the user and the action text get the same style. The theme is read once, when
    // the holder is constructed.
    private val bisoNotificationUserStyle = if (AppThemeUtility.isDarkTheme()) {
        R.style.BisoNotificationUserDarkStyle
    } else {
        R.style.BisoNotificationUserStyle
    }

    private val bisoNotificationTitleStyle = if (!AppThemeUtility.isDarkTheme()) {
        R.style.BisoNotificationUserStyle
    } else {
        R.style.BisoNotificationUserDarkStyle
    }


    override fun onBind(item: Notification) {
        super.onBind(item)

        // The user drawable shows while the avatar loads and again if the load fails.
        GlideApp.with(civAvatar)
                .load(item.user?.tnnUser?.userPhotoThumb)
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(civAvatar)
        civAvatar.setThrottleOnClickListener { listener.onAvatarClick(item) }


        // A missing actor or nickname becomes an empty string, so the title never holds null.
        val userText = item.user?.tnnUser?.nickName ?: ""
        val postersUserText = item.video?.user?.tnnUser?.nickName ?: ""
        // The poster's nickname gets an @ only when it has visible text: "amy" becomes "@amy", and
        // a blank value stays as it is, so the mention never shows a bare @.
        val nickname = if (postersUserText.isNotBlank()) "@$postersUserText" else postersUserText
        // Any type other than the two this holder is built for gives an empty action phrase.
        val text = when (item.type) {
            "comment" -> itemView.context.getString(R.string.notification_commented)
            "mentionComment" -> itemView.context.getString(R.string.notification_mention_comment, nickname)
            else -> ""
        }
        val formattedString = Utils.formatTextWithRules(itemView.context, "{0} {1}", userText,
                bisoNotificationUserStyle, text, bisoNotificationTitleStyle, R.style.BisoFeedMentionStyle)
        tvTitle.setText(formattedString, TextView.BufferType.SPANNABLE)
        // unixUpdatedAt is multiplied by 1000 before formatting, so a value of 90 is passed as
        // 90000 against the current time in milliseconds.
        tvTime.text = DateUtils.getFormattedFeedTime(itemView.context,
                item.unixUpdatedAt.times(1000),
                System.currentTimeMillis())
        // A zero timestamp hides the label; the text formatted from it above is still set but not
        // shown.
        if (item.unixUpdatedAt == 0L) tvTime.gone() else tvTime.visible()

        tvComment.text = Utils.formatHighlight(tvComment.context, item.comment?.comment ?: "", R.style.BisoTextStyleHighlightYellow)

        val radius = 4f.toPx()
        // Only the first thumbnail is used. If it is missing or blank, ivPreview is left empty on
        // this bind.
        Glide.with(ivPreview).clear(ivPreview)
        item.comment?.video?.thumbnails?.getOrNull(0)?.let { url ->
            if (url.isNotBlank()) {
                // CenterCrop runs before RoundedCorners, so the corners are cut from the already
                // cropped bitmap and stay visible at the view's edges.
                val transformation = MultiTransformation(CenterCrop(), RoundedCorners(radius))

                Glide.with(ivPreview)
                        .load(url)
                        .apply(RequestOptions.bitmapTransform(transformation))
                        .into(ivPreview)
            }
        }
    }
}
