/*
 * Binds a chat row for a video message sent by the current user: it shows a poster image, forwards
 * taps to the list listener and shows an upload-progress overlay. onBind picks the poster link
 * from the first attachment, preferring its first screenshot over the video url. Glide loads that
 * link, or Picasso shows a placeholder when there is none. The adapter can then push progress
 * through updateUploadProgress while the row stays bound.
 */
package rw.afrikastream.afrikastream.ui.messages.messages.adapter

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.squareup.picasso.Picasso

import im.ene.toro.media.PlaybackInfo

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.repository.database.MessageSyncState
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageWithAttachments
import rw.afrikastream.afrikastream.util.GlideApp

class MessageMyVideoViewHolder(parent: ViewGroup,
                               private val listener: MessagesPagedListAdapter.MessagesListener)
    : MessageBaseViewHolder(parent, R.layout.item_chat_message_video_my, listener::onItemClick) {

    private val TAG: String = MessageMyVideoViewHolder::class.java.simpleName
    private var playbackInfo: PlaybackInfo? = null
    private var simplePlayer: SimpleExoPlayer? = null
    private var trackSelector: TrackSelector? = null

    private val playBtn by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.iv_poster) }
    private val playerBackground by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.iv_play_poster) }
    private val flUploadProgress by threadUnsafeLazy { itemView.findViewById<FrameLayout>(R.id.fl_upload_progress) }
    private val progressBar by threadUnsafeLazy { itemView.findViewById<ProgressBar>(R.id.progressBar) }

    /**
     * Clicks on the poster and on its background both go to the same listener call as the base
     * holder's item click.
     */
    override fun onBind(item: MessageWithAttachments) {
        super.onBind(item)
        // Only the first attachment is used; a message with no attachments falls through to the
        // placeholder and a hidden overlay.
        val attachment = item.attachments.getOrNull(0)
        // an attachment with id 0 has not been uploaded yet and points to a local file
        var link = when {
            attachment == null -> null
            attachment.id == 0 -> "file://${attachment.url}"
            else -> attachment.url
        }
        item.attachments.getOrNull(0)?.screenshots?.getOrNull(0)?.let {
            if (it.isNotBlank())
                link = when {
                    attachment == null -> null
                    attachment.id == 0 -> "file://$it"
                    else -> it
                }
        }

        // Clearing first cancels any Glide load still pending for this recycled view, so it cannot
        // overwrite the image set below.
        GlideApp.with(itemView.context).clear(playBtn)
        if (link.isNullOrBlank()) Picasso.get()
            .load(R.drawable.placeholder_chat)
            .error(R.drawable.placeholder_chat)
            .into(playBtn)
        else GlideApp.with(itemView.context)
            .load(link)
            .error(R.drawable.placeholder_chat)
            .into(playBtn)
        playBtn?.setThrottleOnClickListener { listener.onItemClick(item) }
        playerBackground?.setThrottleOnClickListener { listener.onItemClick(item) }

        // Reset on every bind so a recycled row does not show an earlier message's progress before
        // updateUploadProgress runs.
        progressBar.progress = 0
        // The overlay stays visible on both upload and error states; a missing attachment or any
        // other state hides it.
        when (attachment?.syncState) {
            MessageSyncState.STATE_ERROR,
            MessageSyncState.STATE_UPLOAD -> flUploadProgress?.visible()
            else -> flUploadProgress?.gone()
        }
    }

    override fun updateUploadProgress(progress: Int) {
        progressBar.progress = progress
    }
}
