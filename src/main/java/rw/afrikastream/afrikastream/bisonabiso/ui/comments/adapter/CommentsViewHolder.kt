/*
 * Binds one Comment into a row showing an avatar, a nickname, highlighted comment text with
 * clickable hashtags, mentions and links, a relative time, and a delete button. Every tap is
 * forwarded to the CommentsListener that the adapter passes in. Holders are recycled across items,
 * so each call to onBind resets the text, the click handlers and the delete button's visibility
 * for the current item.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.comments.adapter

import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.hendraanggrian.appcompat.widget.SocialTextView
import com.hendraanggrian.appcompat.widget.SocialView

import de.hdodenhof.circleimageview.CircleImageView

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.Comment
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.bisonabiso.util.DateUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.util.GlideApp

class CommentsViewHolder(
    parent: ViewGroup,
    private val listener: CommentsAdapter.CommentsListener,
    private val myUserId: Int
) : BaseViewHolder<Comment>(parent, R.layout.biso_item_comment, listener::onItemClick) {

    private val avatar by threadUnsafeLazy { itemView.findViewById<CircleImageView>(R.id.ic_avatar) }
    private val tvTitle by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_title) }
    private val tvComment by threadUnsafeLazy { itemView.findViewById<SocialTextView>(R.id.tv_comment) }
    private val tvTime by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_time) }
    private val btnDelete by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.btnDelete) }

    override fun onBind(item: Comment) {
        super.onBind(item)
        // A missing user or thumbnail gives Glide a null model, and with no fallback set it shows
        // the error drawable.
        GlideApp.with(avatar)
            .load(item.user?.tnnUser?.userPhotoThumb)
            .error(R.drawable.user)
            .into(avatar)
        // The avatar and the title both report the comment's user, and a tap does nothing when the
        // user is null.
        avatar.setThrottleOnClickListener {
            item.user?.let { listener.onUserClick(it) }
        }
        // The name is set to an empty string rather than left alone, so a recycled row never keeps
        // the previous user's name.
        tvTitle.text = item.user?.tnnUser?.nickName ?: ""
        tvTitle.setThrottleOnClickListener {
            item.user?.let { listener.onUserClick(it) }
        }
        // A null comment is formatted as empty text.
        tvComment.setText(Utils.formatHighlight(tvComment.context, item.comment ?: "", R.style.BisoTextStyleHighlightYellow))
        tvComment.setOnHashtagClickListener(SocialView.OnClickListener { view, text ->
            listener.onHashtagClick(text.toString())
        })
        tvComment.setOnMentionClickListener(SocialView.OnClickListener { view, text ->
            listener.onMentionClick(text.toString())
        })
        tvComment.setOnHyperlinkClickListener(SocialView.OnClickListener { view, text ->
            listener.onHyperlinkClick(text.toString())
        })
        // unixCreatedAt is in seconds, and multiplying it by 1000 gives the milliseconds compared
        // with the current time. For example, 1,700,000,000 becomes 1,700,000,000,000.
        tvTime.text = DateUtils.getFormattedFeedTime(itemView.context, item.unixCreatedAt * 1000L, System.currentTimeMillis())
        // Delete appears only on the viewer's own comments, and both branches run so that a
        // recycled row never keeps the previous item's visibility.
        if (myUserId != item.userId) {
            btnDelete.gone()
        } else {
            btnDelete.visible()
            btnDelete.setThrottleOnClickListener {
                listener.onDeleteClick(item)
            }
        }
    }
}
