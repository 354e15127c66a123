/*
 * Binds one VideoContent into a full-screen row, showing either an inline player or a static cover
 * image. An item with a non-empty DASH URL gets the player, a thumbnail poster over it and a
 * full-screen button; any other item gets only the cover image. The poster stays up until the
 * first frame renders or playback starts, and is shown again whenever playback is initialized. The
 * bound item is kept so that completion can be reported, and it is cleared on recycle.
 */
package rw.afrikastream.afrikastream.ui.video_sms.fullScreen.adapter

import android.net.Uri
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.google.android.exoplayer2.ui.PlayerView

import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseVideoViewHolder
import rw.afrikastream.afrikastream.repository.models.VideoContent
import rw.afrikastream.afrikastream.util.GlideApp

/**
 * Row clicks go to the listener's onItemClick through the base holder.
 */
class FullScreenContentViewHolder(
        parent: ViewGroup,
        private  val listener: FullScreenContentAdapter.VideoListener
) : BaseVideoViewHolder<VideoContent>(parent, R.layout.item_fullscreen_content_player, listener::onItemClick) {
    /**
     * Each view is looked up once, on first access, and then cached; the lookup can return null,
     * so every use goes through a safe call.
     */
    val player by threadUnsafeLazy { itemView.findViewById<PlayerView>(R.id.player) }
    val coverImageView by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.coverImageView) }
    val poster by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.iv_poster) }
    val fullScreenBtn by threadUnsafeLazy { itemView.findViewById<AppCompatImageButton>(R.id.fullscreen) }
    val contentName by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.content_name_tv) }

    var bindedItem:VideoContent? = null


    override fun initialize(container: Container, playbackInfo: PlaybackInfo) {
        poster?.visible()
        super.initialize(container, playbackInfo)

    }

    override fun onBind(item: VideoContent) {
        super.onBind(item)
        this.bindedItem = item

        bindPlayerView(player)
        try {
            // Moving the poster into the overlay puts it above the video. On a rebind the poster
            // is already in the overlay, so removeView on the player leaves it there and addView
            // throws IllegalStateException; the exception is ignored and the poster stays where it
            // is.
            player?.removeView(poster)
            player?.overlayFrameLayout?.addView(poster)
        } catch (e: IllegalStateException) {
        }


        // orEmpty turns a missing video or stream into "", so an item without dashStreaming takes
        // the cover-image branch.
        val dashVideo = item.video?.dashStreaming.orEmpty()
        val thumbnail = item.video?.thumbnail.orEmpty()

        poster?.visible()
        contentName?.text = item.title.orEmpty()
        if (dashVideo.isNullOrEmpty()) {
            coverImageView?.visible()
            player?.gone()

            coverImageView?.let {
                GlideApp.with(it).load(item.coverImage).thumbnail(0.15f).fitCenter().into(it)
            }

        } else {
            val videoUri = Uri.parse(dashVideo)
            coverImageView?.gone()
            player?.visible()

            bindVideo(videoUri)

            poster?.let {
                // A failed thumbnail load shows video_placeholder, and thumbnail(0.15f) first
                // shows a copy at 15% of full size.
                GlideApp.with(it).load(thumbnail).error(R.drawable.video_placeholder)
                        .thumbnail(0.15f).fitCenter().into(it)
            }
            fullScreenBtn?.setThrottleOnClickListener {
                listener.onFullScreenClick(item)
            }
        }


    }

    override fun onFirstFrameRendered() {
        poster?.gone()
    }

    override fun onCompleted() {
        bindedItem?.let { listener.onVideoCompleted(it) }
    }

    override fun onPlaying() {
        poster?.gone()
    }

    override fun onBuffering() {
    }

    override fun onPaused() {
    }

    override fun pause() {
        super.pause()
    }

    override fun play() {
        super.play()
    }

    /**
     * Playback is paused while bindedItem is still set; clearing it afterwards means a late
     * completion reports nothing.
     */
    override fun onViewRecycled() {
        pause()
        this.bindedItem = null
        super.onViewRecycled()
    }
}
