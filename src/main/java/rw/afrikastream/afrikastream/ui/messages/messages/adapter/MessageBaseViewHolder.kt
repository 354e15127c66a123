/*
 * Binds the parts shared by all chat message rows before subclasses bind their own content. onBind
 * shows or hides the date header and the time, and loads or hides the sender avatar according to
 * the caller's flags. It then delegates to the single-argument onBind from BaseViewHolder.
 */
package rw.afrikastream.afrikastream.ui.messages.messages.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.invisible
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.bisonabiso.util.DateUtils
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageWithAttachments
import rw.afrikastream.afrikastream.util.GlideApp

abstract class MessageBaseViewHolder(
    parent: ViewGroup,
    @LayoutRes layoutId: Int,
    listener: ((MessageWithAttachments) -> Unit)? = null
) : BaseViewHolder<MessageWithAttachments>(parent, layoutId, listener) {

    open fun onBind(
        item: MessageWithAttachments,
        showUser: Boolean,
        showDate: Boolean,
        showTime: Boolean,
        date: String
    ) {
        val messageDateText: TextView = itemView.findViewById(R.id.tv_date)
        // GONE frees the header's space, so rows without a date header sit closer together.
        messageDateText.visibility = if (showDate) View.VISIBLE else View.GONE
        messageDateText.text = date
        val messageTimeText: TextView = itemView.findViewById(R.id.tv_time)
        messageTimeText.visibility = if (showTime) View.VISIBLE else View.GONE
        // The time text is always set from the message's createdAt, even when the view is hidden.
        messageTimeText.text =
            DateUtils.convertTimeForChat(messageDateText.context, item.messageEntity.createdAt)
        // Layouts without an avatar view skip this block entirely.
        itemView.findViewById<ImageView>(R.id.iv_user_avatar)?.let {
            if (showUser) {
                // If the member, user or thumbnail is null, the else branch clears any pending
                // Glide load on this recycled view and shows the default user image.
                item.roomMember?.user?.photoThumb?.let { url ->
                    GlideApp.with(itemView.context)
                        .load(url)
                        .placeholder(R.drawable.user)
                        .circleCrop()
                        .into(it)
                } ?: run {
                    GlideApp.with(itemView.context).clear(it)
                    it.setImageResource(R.drawable.user)
                }
                it.visible()
            } else
                it.invisible()
        }
        onBind(item)
    }

    /**
     * Does nothing by default; subclasses may override it to show upload progress.
     */
    open fun updateUploadProgress(progress: Int) {

    }
}
