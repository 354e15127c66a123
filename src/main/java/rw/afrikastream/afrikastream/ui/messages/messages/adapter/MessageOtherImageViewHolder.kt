/*
 * Binds a chat row for an image message from another participant. The row loads one picture with
 * Picasso: the first attachment's first non-blank screenshot, otherwise that attachment's url. A
 * missing link or a failed load shows a placeholder. Tapping the image forwards the message to the
 * list listener.
 */
package rw.afrikastream.afrikastream.ui.messages.messages.adapter

import android.view.ViewGroup
import android.widget.ImageView

import com.squareup.picasso.Picasso

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageWithAttachments

class MessageOtherImageViewHolder(parent: ViewGroup,
                                  private val listener: MessagesPagedListAdapter.MessagesListener)
    : MessageBaseViewHolder(parent, R.layout.item_chat_message_image_other, listener::onItemClick) {

    private val icPhotoOther by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.ic_photo_other) }

    override fun onBind(item: MessageWithAttachments) {
        super.onBind(item)
        var link = item.attachments.getOrNull(0)?.url
        // screenshots may be null, so the result is read through a null-safe call; a blank
        // thumbnail keeps the url chosen above.
        item.attachments.getOrNull(0)?.screenshots.let {
            val thumb = it?.getOrNull(0)
            if (!thumb.isNullOrBlank())
                link = thumb
        }

        // A null or blank link uses the placeholder both as the image and as the error fallback.
        if (link.isNullOrBlank()) Picasso.get()
            .load(R.drawable.placeholder_chat)
            .error(R.drawable.placeholder_chat)
            .into(icPhotoOther)
        else
            Picasso.get()
                .load(link)
                .error(R.drawable.placeholder_chat)
                .into(icPhotoOther)
        icPhotoOther.setThrottleOnClickListener { listener.onItemClick(item) }
    }

}
