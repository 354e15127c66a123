/*
 * Shows an image message sent by the current user. onBind picks a picture path from the first
 * attachment, or from its first screenshot when that is not blank, and loads it with Picasso,
 * falling back to the chat placeholder. It then shows or hides the upload overlay based on the
 * attachment's sync state. updateUploadProgress writes to the same progress bar, so progress set
 * here can be overwritten by later calls from outside onBind.
 */
package rw.afrikastream.afrikastream.ui.messages.messages.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.squareup.picasso.Picasso
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.repository.database.MessageSyncState
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageWithAttachments

class MessageMyImageViewHolder(
    parent: ViewGroup,
    private val listener: MessagesPagedListAdapter.MessagesListener
) : MessageBaseViewHolder(parent, R.layout.item_chat_message_image_my,{listener.onItemClick(it)}) {

    private val icPhotoMy: ImageView by threadUnsafeLazy{itemView.findViewById(R.id.ic_photo_my)}

    private val flUploadProgress: FrameLayout?  by threadUnsafeLazy{itemView.findViewById(R.id.fl_upload_progress)}
    private val progressBar: ProgressBar by threadUnsafeLazy{itemView.findViewById(R.id.progressBar)}

    override fun onBind(item: MessageWithAttachments) {
        super.onBind(item)
        // Only the first attachment is read. An empty list gives null, so path stays null and the
        // placeholder is loaded.
        val attachment = item.attachments.getOrNull(0)

        var path = attachment?.let {
            if (it.id == 0 ) { //if use the local image
                "file://${it.url}"
            } else {//else the remote image
                it.url
            }
        }

        item.attachments.getOrNull(0)?.screenshots?.getOrNull(0)?.let { localImage ->
            if (localImage.isNotBlank()) {
                path = if (attachment != null && attachment.id == 0)
                    "file://${localImage}" else {
                    localImage
                }
            }
        }

        (if (path.isNullOrBlank().not())
            Picasso.get().load(path)
        else
            Picasso.get().load(R.drawable.placeholder_chat))
            .error(R.drawable.placeholder_chat)
            .into(icPhotoMy)

        // A tap on the image reports the whole message to the listener.
        icPhotoMy.setThrottleOnClickListener { listener.onItemClick(item) }

        // Error and upload states both show the overlay. Every other state, including a null
        // attachment, hides it. Each branch resets progress to 0 so a reused holder does not keep
        // an old value.
        when (attachment?.syncState) {
            MessageSyncState.STATE_ERROR -> {
                flUploadProgress?.visible()
                updateUploadProgress(0)
            }

            MessageSyncState.STATE_UPLOAD -> {
                flUploadProgress?.visible()
                updateUploadProgress(0)
            }

            else -> {
                updateUploadProgress(0)
                flUploadProgress?.gone()
            }
        }
    }

    // Sets the bar directly, with no range check on progress.
    override fun updateUploadProgress(progress: Int) {
        progressBar.progress = progress
    }
}
