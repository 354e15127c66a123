/*
 * Turns a paged list of chat messages and their attachments into RecyclerView rows. Each row gets
 * one of six layouts, picked by message type and by whether the sender equals myId.
 * getItemViewType returns a layout id, and onCreateViewHolder maps that id to a holder class.
 * onBindViewHolder compares each row with the one after it to set the date, sequence-start and
 * tail flags. updateProgress posts an Int payload, and the payload overload sends it to
 * updateUploadProgress instead of doing a full rebind.
 */
package rw.afrikastream.afrikastream.ui.messages.messages.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import com.mega4tech.linkpreview.LinkPreview
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BasePagedListAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewHolder
import rw.afrikastream.afrikastream.bisonabiso.util.DateUtils
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageWithAttachments

class MessagesPagedListAdapter : BasePagedListAdapter<MessageWithAttachments>(DIFF_CALLBACK) {

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageWithAttachments>() {
            // Both id and tempId must match. If either one changes, DiffUtil treats the row as
            // removed and reinserted rather than changed.
            override fun areItemsTheSame(oldItem: MessageWithAttachments, newItem: MessageWithAttachments): Boolean =
                oldItem.messageEntity.id == newItem.messageEntity.id &&
                        oldItem.messageEntity.tempId == newItem.messageEntity.tempId

            // Uses ==, so any difference that MessageWithAttachments equality detects causes a
            // rebind.
            override fun areContentsTheSame(oldItem: MessageWithAttachments, newItem: MessageWithAttachments): Boolean =
                oldItem == newItem
        }
    }

    var isGroup: Boolean = false

    lateinit var listener: MessagesListener
    lateinit var onLinkListener: OnReadLinkMessageInterface

    /**
     * Until this is set, every message whose userId is not -1 uses the "other" layouts.
     */
    var myId = -1

    interface MessagesListener {
        fun onItemClick(message: MessageWithAttachments)
        fun onFailedAttachmentRetry(attachmentEntity: AttachmentEntity)
    }

    interface OnReadLinkMessageInterface {
        fun onLinkPreviewReady(item: MessageWithAttachments, linkPreview: LinkPreview)
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // The layout id also serves as the view type. A null item or any type other than image,
        // video or text throws here.
        return when (item?.messageEntity?.type) {
            "image" -> if (item.messageEntity.userId == myId) R.layout.item_chat_message_image_my else R.layout.item_chat_message_image_other
            "video" -> if (item.messageEntity.userId == myId) R.layout.item_chat_message_video_my else R.layout.item_chat_message_video_other
            "text" -> if (item.messageEntity.userId == myId) R.layout.item_chat_message_text_my else R.layout.item_chat_message_text_other
            else -> throw IllegalArgumentException("unknown message type")
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<MessageWithAttachments>, position: Int, payloads: MutableList<Any>) {
        // With no payload, the superclass does the full bind.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
            return
        }

        if (holder is MessageBaseViewHolder) {
            // Only the latest Int payload from updateProgress is read; any other partial payload
            // leaves the row unbound.
            val progress = payloads.lastOrNull { it is Int } as? Int
            if (progress != null) holder.updateUploadProgress(progress)
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<MessageWithAttachments>, position: Int) {
        val item = getItem(position)
        // A missing item or timestamp counts as epoch 0 for both the day and the minute
        // comparisons.
        val atDay = localDay(item?.messageEntity?.createdAt ?: 0)
        val atMinute = TimeUnit.MILLISECONDS.toMinutes(item?.messageEntity?.createdAt ?: 0)
        val atUser = item?.roomMember?.roomMember?.userId
        val dismissDate: Boolean
        // localDay counts whole days since the epoch in the default timezone, so "Today" follows
        // local day boundaries.
        val header = if (localDay(System.currentTimeMillis()) == localDay(
                        item?.messageEntity?.createdAt ?: 0
                )
        ) {
            "Today"
        } else {
            DateUtils.convertTimeStampToDDMMYYYY(item?.messageEntity?.createdAt ?: 0)
        }
        val isFirstMessageInSequence: Boolean
        val dismissTail: Boolean
        val nextAtDay: Long

        // Each row is compared with the item at the next position. The last row has no neighbour,
        // so all three flags are set to true.
        if (position < itemCount - 1) {
            val nextItem = getItem(position + 1)
            val nextAtMinute = TimeUnit.MILLISECONDS.toMinutes(nextItem?.messageEntity?.createdAt ?: 0)
            nextAtDay = localDay(nextItem?.messageEntity?.createdAt ?: 0)
            val nextAtUser = nextItem?.roomMember?.roomMember?.userId

            // The flags are set whenever the following message starts a new day, minute or sender
            dismissDate = nextAtDay != atDay
            // Same sender on the same day gives false. A different sender or a different day gives
            // true.
            isFirstMessageInSequence = !(nextAtUser == atUser && !dismissDate)
            // For example, 10:00:30 and 10:00:50 from the same sender on the same day share
            // minute, day and sequence, so the tail stays. 10:00:50 followed by 10:01:05 falls in
            // a new minute, so the tail is dismissed.
            dismissTail = nextAtMinute != atMinute || nextAtDay != atDay || isFirstMessageInSequence

            // The flags are computed first. Null placeholder items and holders that are not
            // MessageBaseViewHolder are then left unbound.
            item ?: return
            if (holder !is MessageBaseViewHolder) return
        } else {
            isFirstMessageInSequence = true
            dismissTail = true
            dismissDate = true
            item ?: return
            if (holder !is MessageBaseViewHolder) return
        }

        holder.onBind(item, isFirstMessageInSequence, dismissDate, dismissTail, header)
    }

    /**
     * Only the text holders also receive onLinkListener. Both listeners are lateinit, so creating
     * any row before they are assigned throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageBaseViewHolder {
        return when (viewType) {
            R.layout.item_chat_message_image_my -> MessageMyImageViewHolder(parent, listener)
            R.layout.item_chat_message_image_other -> MessageOtherImageViewHolder(parent, listener)
            R.layout.item_chat_message_video_my -> MessageMyVideoViewHolder(parent, listener)
            R.layout.item_chat_message_video_other -> MessageOtherVideoViewHolder(parent, listener)
            R.layout.item_chat_message_text_my -> MessageMyTextViewHolder(parent, listener, onLinkListener)
            R.layout.item_chat_message_text_other -> MessageOtherTextViewHolder(parent, listener, onLinkListener)
            else -> throw IllegalArgumentException("unknown view type $viewType")
        }
    }

    fun updateProgress(attachmentEntity: AttachmentEntity, progress: Int) {
        // An attachment matches only when both id and localId are equal. A null currentList or no
        // match (-1) sends no update.
        val index = currentList?.indexOfFirst {
            it.attachments.find { attachment ->
                attachment.id == attachmentEntity.id && attachment.localId == attachmentEntity.localId
            } != null
        }

        if (index != null && index >= 0) {
            notifyItemChanged(index, progress)
        }
    }

    /**
     * Adding the default zone's offset at that instant moves day boundaries to local midnight. For
     * example, with +2h, 23:30 UTC on day N becomes 01:30 local, which is day N+1.
     */
    private fun localDay(millis: Long): Long =
        TimeUnit.MILLISECONDS.toDays(millis + TimeZone.getDefault().getOffset(millis))
}
