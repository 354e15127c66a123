/*
 * Binds a video chat message received from another user as a poster image that can be tapped. The
 * poster is the first screenshot of the first attachment, loaded with Picasso, or a placeholder
 * drawable when there is none. Both image views pass taps to the adapter listener's onItemClick
 * with the bound item.
 */
package rw.afrikastream.afrikastream.ui.messages.messages.adapter

import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.squareup.picasso.Picasso

import im.ene.toro.media.PlaybackInfo

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageWithAttachments

class MessageOtherVideoViewHolder(
    parent: ViewGroup,
    private val listener: MessagesPagedListAdapter.MessagesListener
) :
    MessageBaseViewHolder(parent, R.layout.item_chat_message_video_other, listener::onItemClick) {

    private var playbackInfo: PlaybackInfo? = null
    private var simplePlayer: SimpleExoPlayer? = null
    private var trackSelector: TrackSelector? = null
    private val TAG = MessageOtherVideoViewHolder::class.java.simpleName

    private val playBtn by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.iv_poster) }
    private val playerBackground by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.iv_play_poster) }


    override fun onBind(item: MessageWithAttachments) {
        super.onBind(item)
        // getOrNull handles a message with no attachments or no screenshots without throwing, and
        // both cases fall through to the placeholder.
        val attachment = item.attachments.getOrNull(0)
        val thumbnail = attachment?.screenshots?.getOrNull(0)
        if (!thumbnail.isNullOrBlank()) {
            // The error drawable covers a screenshot URL that fails to load.
            Picasso.get().load(thumbnail).error(R.drawable.placeholder_chat).into(playBtn)
        } else {
            Picasso.get().load(R.drawable.placeholder_chat).error(R.drawable.placeholder_chat)
                .into(playBtn)
        }
        // Both views report the same item, so a tap on either the poster or its background opens
        // the message.
        playerBackground?.setThrottleOnClickListener {
            listener.onItemClick(item)
        }
        playBtn?.setThrottleOnClickListener {
            listener.onItemClick(item)
        }
    }
}
