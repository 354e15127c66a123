/*
 * Shows a text message sent by the current user, with an optional link preview. When the message
 * entity has no stored preview, onBind hides the preview views and asks LinkUtil for a preview of
 * the first URL span in the shown text. A successful result is stored on the entity and handed to
 * onLinkListener, but this bind does not display it. A later bind that finds the stored preview
 * shows its title and its image, if there is one.
 */
package rw.afrikastream.afrikastream.ui.messages.messages.adapter

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.mega4tech.linkpreview.GetLinkPreviewListener
import com.mega4tech.linkpreview.LinkPreview
import com.mega4tech.linkpreview.LinkUtil
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageWithAttachments

class MessageMyTextViewHolder(
    parent: ViewGroup,
    private val listener: MessagesPagedListAdapter.MessagesListener,
    private val onLinkListener: MessagesPagedListAdapter.OnReadLinkMessageInterface
) :
    MessageBaseViewHolder(
        parent,
        R.layout.item_chat_message_text_my,
        { listener.onItemClick(it) }) {

    private val tvMessage: TextView by threadUnsafeLazy{itemView.findViewById(R.id.tv_message_text)}
    private val tvLink: TextView by threadUnsafeLazy{itemView.findViewById(R.id.tv_link)}
    private val ivLink: ImageView by threadUnsafeLazy{itemView.findViewById(R.id.iv_link)}
    private val clMessage: ConstraintLayout by threadUnsafeLazy{itemView.findViewById(R.id.cl_message)}

    @SuppressLint("CheckResult")
    override fun onBind(item: MessageWithAttachments) {
        super.onBind(item)
        // Makes URL spans in the text clickable.
        tvMessage.movementMethod = LinkMovementMethod()
        tvMessage.text = item.messageEntity.message
        // The tag joins id and tempId, so id 5 and tempId 9 give "cl_5_9".
        clMessage.tag = "cl_${item.messageEntity.id}_${item.messageEntity.tempId}"

        if (item.messageEntity.linkPreview == null) {
            tvLink.visibility = View.GONE
            ivLink.visibility = View.GONE
            // When there is no URL span, no request is made and the preview stays hidden.
            tvMessage.urls.getOrNull(0)?.let {
                LinkUtil.getInstance()
                    .getLinkPreview(tvMessage.context, it.url, object : GetLinkPreviewListener {

                        // A failure is ignored, so the preview views stay hidden.
                        override fun onFailed(exception: Exception?) {

                        }

                        override fun onSuccess(preview: LinkPreview?) {
                            preview?.let {
                                // Exceptions thrown while storing the preview or notifying the
                                // listener are caught and dropped.
                                try {
                                    item.messageEntity.linkPreview = preview
                                    onLinkListener.onLinkPreviewReady(item, preview)
                                } catch (e: Exception) {
                                }
                            }
                        }
                    })
            }

        } else {
            // A preview is already stored, so its title is shown and its image is loaded with
            // Glide.
            tvLink.visibility = View.VISIBLE
            ivLink.visibility = View.VISIBLE
            tvLink.text = item.messageEntity.linkPreview!!.title
            if (item.messageEntity.linkPreview!!.imageFile != null) {
                Glide.with(ivLink)
                    .load(item.messageEntity.linkPreview!!.imageFile)
                    .into(ivLink)
            } else {
                // Clearing stops a reused holder from showing the previous message's preview
                // image.
                Glide.with(ivLink).clear(ivLink)
            }
        }
    }
}
