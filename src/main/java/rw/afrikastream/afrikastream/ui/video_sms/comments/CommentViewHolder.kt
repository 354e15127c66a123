/*
 * Shows one Comment as a row: it loads the author's avatar thumbnail, shows the nick name and the
 * highlighted body, and sends taps on the avatar or the name to the listener's onUserClick. The
 * delete button is shown and wired only when the author's id equals the myUserId passed in at
 * construction. Views are resolved from itemView through threadUnsafeLazy delegates. onBind may
 * run many times on the same holder as rows are recycled.
 */
package rw.afrikastream.afrikastream.ui.video_sms.comments

import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.hendraanggrian.appcompat.widget.SocialTextView

import de.hdodenhof.circleimageview.CircleImageView

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.extensions.gone
import rw.afrikastream.afrikastream.extensions.visible
import rw.afrikastream.afrikastream.models.Comment
import rw.afrikastream.afrikastream.util.GlideApp

class CommentViewHolder(
    parent: ViewGroup,
    private val myUserId: Int,
    private val listener: CommentsAdapter.CommentListener
) : BaseViewHolder<Comment>(parent, R.layout.biso_item_comment, listener::onItemClick) {
    private var videoDurationValue: String = ""

    private val avatar: CircleImageView by threadUnsafeLazy {
        itemView.findViewById<CircleImageView>(R.id.ic_avatar)
    }

    private val tvTitle: TextView by threadUnsafeLazy {
        itemView.findViewById<TextView>(R.id.tv_title)
    }

    private val tvComment: SocialTextView by threadUnsafeLazy {
        itemView.findViewById<SocialTextView>(R.id.tv_comment)
    }

    private val tvTime: TextView by threadUnsafeLazy {
        itemView.findViewById<TextView>(R.id.tv_time)
    }

    private val btnDelete: AppCompatImageView by threadUnsafeLazy {
        itemView.findViewById<AppCompatImageView>(R.id.btnDelete)
    }


    override fun onBind(item: Comment) {
        super.onBind(item)
        // A failed load shows the R.drawable.user drawable.
        GlideApp.with(avatar).load(item.user?.photo_thumb).error(R.drawable.user).into(avatar)
        // Listeners are set again on every bind, so a recycled holder calls back with the item it
        // now shows and not one bound earlier. Taps on a comment with no user do nothing.
        avatar.setThrottleOnClickListener {
            item.user?.let { listener.onUserClick(it) }
        }
        // A missing user or nick name gives an empty string, which also clears text left over from
        // a recycled row.
        tvTitle.text = item.user?.nick_name ?: ""
        tvTitle.setThrottleOnClickListener {
            item.user?.let { listener.onUserClick(it) }
        }

        // A null body is passed as an empty string, so the highlight formatter always gets text.
        tvComment.text = Utils.formatHighlight(
            tvComment.context,
            item.body ?: "",
            R.style.BisoTextStyleHighlightYellow
        )


        // The delete button is only shown on the current user's own comments
        if (myUserId == item.user?.id) {
            btnDelete.visible()
            btnDelete.setThrottleOnClickListener {
                listener.onDeleteClick(item)
            }
        } else {
            // This branch also runs when item.user is null, because an Int never equals null.
            // Hiding the button here matters because a recycled holder may still show it from an
            // earlier own comment.
            btnDelete.gone()
        }

    }

    override fun onViewRecycled() {
        super.onViewRecycled()
    }


}
