/*
 * Binds a text chat message received from another user and shows a link preview under it. If the
 * message entity already holds a preview, its title and image are drawn directly. Otherwise the
 * first URL span in the text is fetched through LinkUtil. A successful result is stored on the
 * entity and passed to the adapter's link listener so the row can be redrawn with it.
 */
package rw.afrikastream.afrikastream.ui.messages.messages.adapter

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

class MessageOtherTextViewHolder(
    parent: ViewGroup,
    private val listener: MessagesPagedListAdapter.MessagesListener,
    private val onLinkListener: MessagesPagedListAdapter.OnReadLinkMessageInterface
) :
    MessageBaseViewHolder(parent, R.layout.item_chat_message_text_other, listener::onItemClick) {

    private val tvMessage by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_message_text) }
    private val tvLink by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.tv_link) }
    private val ivLink by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.iv_link) }
    private val clMessage by threadUnsafeLazy { itemView.findViewById<ConstraintLayout>(R.id.cl_message) }

    override fun onBind(item: MessageWithAttachments) {
        super.onBind(item)
        // Makes URL spans in the text clickable; this is reapplied on every bind because the row
        // view may be reused.
        tvMessage.movementMethod = LinkMovementMethod()
        tvMessage.text = item.messageEntity.message
        // The tag combines the server id and the temporary id, e.g. id 42 with tempId "t7" gives
        // "cl_42_t7".
        clMessage.tag = "cl_" + item.messageEntity.id + "_" + item.messageEntity.tempId
        if (item.messageEntity.linkPreview == null) {
            tvLink.visibility = View.GONE
            ivLink.visibility = View.GONE
            // Only the first URL span is previewed; with no spans no request is made and both
            // preview views stay hidden.
            val urls = tvMessage.urls
            if (urls.isNotEmpty()) {
                val urlSpan = urls[0]
                LinkUtil.getInstance().getLinkPreview(
                    tvMessage.context,
                    urlSpan.url,
                    object : GetLinkPreviewListener {
                        // A failed fetch is ignored, so the row keeps showing no preview.
                        override fun onFailed(e: Exception?) {}

                        override fun onSuccess(linkPreview: LinkPreview?) {
                            try {
                                if (linkPreview != null) {
                                    // Storing the result on the entity means the next bind of this
                                    // item takes the else branch instead of fetching again.
                                    item.messageEntity.linkPreview = linkPreview
                                    onLinkListener.onLinkPreviewReady(item, linkPreview)
                                }
                            } catch (e: Exception) {
                            }
                        }

                    })
            }
        } else {
            tvLink.visibility = View.VISIBLE
            ivLink.visibility = View.VISIBLE
            tvLink.text = item.messageEntity.linkPreview!!.title
            if (item.messageEntity.linkPreview?.imageFile != null) {
                Glide.with(ivLink).load(item.messageEntity.linkPreview!!.imageFile).into(ivLink)
            } else {
                // Clearing cancels any pending load and removes an image left from an earlier
                // message shown in this recycled view.
                Glide.with(ivLink).clear(ivLink)
            }
        }

    }
}
