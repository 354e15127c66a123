/*
 * Shows one video post in a RecyclerView list, either as a poster over an ExoPlayer PlayerView or
 * as a static cover image when the post has no video, along with its name, date, description and
 * like, comment and view counts. onBind fills the views, sends every click to the adapter's
 * VideoListener and gives the DASH URI to the base holder through bindVideo. The base class's
 * playback callbacks hide the poster, show the controls and report the current helper to the
 * listener, and release reports null. bindedItem and videoDurationValue carry state from binding
 * to those callbacks. wantsToPlay adds the auto-play setting to the base visibility check.
 */
package rw.afrikastream.afrikastream.ui.video_sms.contentAdapter

import android.net.Uri
import android.preference.PreferenceManager
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.varunest.sparkbutton.SparkButton
import com.varunest.sparkbutton.SparkEventListener

import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container

import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.throttle
import rw.afrikastream.afrikastream.bisonabiso.internal.threadUnsafeLazy
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseVideoViewHolder
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo
import rw.afrikastream.afrikastream.ui.menu.settings.SettingsFragment
import rw.afrikastream.afrikastream.util.GlideApp

/**
 * The base click lambda captures the constructor's listener argument, not the mutable listener
 * field, so reassigning the field later does not change that callback.
 */
class ContentVideoViewHolder(
    parent: ViewGroup,
    listener: ContentVideoAdapter.VideoListener?
) : BaseVideoViewHolder<VideoContentWithVideo>(
    parent,
    R.layout.item_video_sms_content,
    { listener?.onItemClick(it) }
) {

    // Each view is looked up with findViewById on first access and cached for the life of the
    // holder, since itemView never changes; several are used with ?. so that a null lookup skips
    // the call.
    val clItem by threadUnsafeLazy { itemView.findViewById<ConstraintLayout>(R.id.cl_item) }
    val userName by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.user_name_tv) }
    val time by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.time_tv) }
    val optionsMenu by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.menu) }
    val expandText by threadUnsafeLazy { itemView.findViewById<TextView>(R.id.expand_text_view) }
    val player by threadUnsafeLazy { itemView.findViewById<PlayerView>(R.id.player) }
    val poster by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.posterView) }
    val posterPlay by threadUnsafeLazy { itemView.findViewById<ImageView>(R.id.iv_play_poster) }
    val coverImageView by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.coverImageView) }
    val videoDuration by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.video_duration_tv) }
    val postLikeImage by threadUnsafeLazy { itemView.findViewById<SparkButton>(R.id.post_like_iv) }
    val postLikeValue by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_like_value) }
    val postCommentImage by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.post_comment_iv) }
    val postCommentValue by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_comment_value) }
    val postShareImage by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.post_share_iv) }
    val postPreviewImage by threadUnsafeLazy { itemView.findViewById<AppCompatImageView>(R.id.post_preview_iv) }
    val postPreviewValue by threadUnsafeLazy { itemView.findViewById<AppCompatTextView>(R.id.post_preview_value) }
    val fullScreenBtn by threadUnsafeLazy { itemView.findViewById<AppCompatImageButton>(R.id.fullscreen) }
    val clControls by threadUnsafeLazy { itemView.findViewById<ConstraintLayout>(R.id.cl_controls) }
    val fullScreenSwitch by threadUnsafeLazy { itemView.findViewById<View>(R.id.full_screen_switch) }
    val fullScreenClick by threadUnsafeLazy { itemView.findViewById<View>(R.id.full_screen_click) }

    // Set by onBind and updateLikes, and read by onBuffering and onPlaying to tell the listener
    // which item the playback event belongs to.
    var bindedItem: VideoContentWithVideo? = null

    var listener: ContentVideoAdapter.VideoListener? = listener
    // Formatted duration of the first video, or empty when it has none; play and pause only toggle
    // the duration label when this is non-empty.
    private var videoDurationValue = ""

    // Resets the overlay before the base class sets up playback: poster and play icon visible,
    // controls hidden until onFirstFrameRendered or onPlaying shows them.
    override fun initialize(container: Container, playbackInfo: PlaybackInfo) {
        poster?.visible()
        posterPlay?.visible()
        clControls?.gone()
        super.initialize(container, playbackInfo)
    }

    override fun onBind(item: VideoContentWithVideo) {
        super.onBind(item)
        bindedItem = item
        // The poster and play icon are moved into the player's overlay frame so they draw above
        // the video surface; removeView first detaches them if the player is still their parent,
        // because addView throws IllegalStateException for a view that already has a parent.
        bindPlayerView(player)
        try {
            player?.removeView(poster)
            player?.removeView(posterPlay)
            player?.overlayFrameLayout?.addView(poster)
            player?.overlayFrameLayout?.addView(posterPlay)
        } catch (ex: IllegalStateException) {
            // keep the current view hierarchy if re-parenting fails
        }
        item.let {
            // Clicks go through the throttled listener helper, so rapid repeated taps reach the
            // listener as fewer calls.
            clItem.setThrottleOnClickListener {
                listener?.onItemClick(item)
            }
            time.text = it.updatedAt

            optionsMenu.setThrottleOnClickListener {
                listener?.onOptionsClick(item)
            }
            // Duration text and videoDurationValue are cleared when the first video has no
            // duration.
            if (it.video.getOrNull(0)?.duration != null) {
                // The duration was null-checked just above, so the !! does not throw here.
                videoDurationValue = MainApplication.stringForTime(it.video.getOrNull(0)?.duration!!)
                videoDuration.text = videoDurationValue
            } else {
                videoDurationValue = ""
                videoDuration.text = videoDurationValue
            }
            // Both the stream URL and the poster come only from the first entry in the video list.
            val dash = it.video.getOrNull(0)?.dashStreaming
            val poterUrl = it.video.getOrNull(0)?.thumbnail ?: ""


            poster?.visibility = View.VISIBLE
            // A recycled holder keeps the click listener from its previous item, so it is cleared
            // here and only reinstalled for long descriptions.
            expandText.setOnClickListener(null)
            if (it.text != null && !TextUtils.isEmpty(it.text)) {
                val text = it.text
                text?.let { fullText ->
                    if (fullText.length > 100) {
                        val truncatedText = fullText.substring(0, 100)
                        val shownText = "$truncatedText..."
                        val textHtml =
                            "$shownText<font color='#F0CD52'> <u>Voir plus</u></font>"
                        expandText.text = Html.fromHtml(textHtml)
                        expandText.setOnClickListener {
                            listener?.onDescriptionClick(item)
                        }
                    } else {
                        expandText.text = item.text
                    }
                }

            } else {
                // Null or empty text lands here and is assigned as is.
                expandText.text = it.text
            }

            // The cover branch needs no first video and a non-empty coverImage and
            // coverImageThumb; a post with no video but a missing thumb still takes the player
            // branch, where userName gets a null name.
            if (it.video.getOrNull(0) == null && !TextUtils.isEmpty(it.coverImage) && !TextUtils.isEmpty(it.coverImageThumb)) {
                coverImageView?.visibility = View.VISIBLE
                player?.visibility = View.GONE
                // thumbnail(0.15f) shows a copy of the image at 15% of its size while the full
                // image loads.
                GlideApp.with(coverImageView).load(it.coverImage)
                    .error(R.drawable.video_placeholder)
                    .thumbnail(0.15f)
                    .fitCenter()
                    .into(coverImageView)
                userName.text = it.title ?: ""
                coverImageView?.setThrottleOnClickListener {
                    listener?.onDescriptionClick(item)
                }
            } else {
                userName.text = it.video.getOrNull(0)?.name
                coverImageView?.visibility = View.GONE
                player?.visibility = View.VISIBLE
                posterPlay?.visibility = View.VISIBLE
                // A finished video restarts from 0; in any other state retry() is called on the
                // same player, and then the holder plays it. With no player yet, the overlay is
                // hidden and the container is asked to pick the player that wants to play.
                posterPlay?.setOnClickListener { _ ->
                    val player = getPlayerViewOrNull()?.player as? SimpleExoPlayer
                    if (player != null && player.playbackState == Player.STATE_ENDED) {
                        player.seekTo(0)
                    } else if (player != null) {
                        player.retry()
                    }
                    if (player != null) play() else {
                        posterPlay?.visibility = View.GONE
                        (itemView.parent as? Container)?.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE)
                    }
                }
                GlideApp.with(poster).load(poterUrl)
                    .error(R.drawable.video_placeholder)
                    .thumbnail(0.15f)
                    .fitCenter()
                    .into(poster)
                // getHelper() is called when the click happens, so the listener gets the playback
                // helper that is current at that moment, not the one from bind time.
                fullScreenBtn?.setThrottleOnClickListener {
                    listener?.onFullPlayerClick(
                        item,
                        getHelper()
                    )
                }
                // There are three full-screen entry points and all lead to the same callback; the
                // null checks skip any that findViewById did not find.
                if (fullScreenSwitch != null) {
                    fullScreenSwitch.setThrottleOnClickListener {
                        listener?.onFullPlayerClick(
                            item,
                            getHelper()
                        )
                    }
                }

                if (fullScreenClick != null) {
                    fullScreenClick.setThrottleOnClickListener {
                        listener?.onFullPlayerClick(
                            item,
                            getHelper()
                        )
                    }
                }

            }
            userName.setThrottleOnClickListener {
                listener?.onDescriptionClick(item)
            }

            // Controls are hidden on every bind and only reappear from the playback callbacks.
            clControls?.visibility = View.GONE

            // Media is bound to the base holder only when a DASH URL exists; otherwise the player
            // has nothing to play.
            if (dash != null) {
                val dashStreaming = dash
                val uri = Uri.parse(dashStreaming)
                bindVideo(uri)
            }

            // Bind passes animate=false, so rebinding a row sets the like state without playing
            // the spark animation.
            updateLikes(it)
            postCommentImage?.setThrottleOnClickListener {
                listener?.onCommentClick(item)
            }

            postCommentValue?.text = item.commentsCount.toString()
            postShareImage?.setThrottleOnClickListener {
                listener?.onShareClick(item)
            }
            postPreviewImage?.setThrottleOnClickListener {
                listener?.onPreviewClick(item)
            }


            // The view count falls back to an empty label when the first video or its count is
            // missing.
            postPreviewValue?.text = item.video.getOrNull(0)?.viewsCount?.toString() ?: ""
        }
    }


    override fun onBuffering() {
        bindedItem?.let { listener?.onBuffering(it, getHelper()) }
    }

    override fun onCompleted() {
    }

    override fun onFirstFrameRendered() {
        poster?.gone()

        posterPlay?.gone()
        clControls?.visible()
    }

    override fun onPaused() {
    }

    override fun onPlaying() {
        // The item is reported as played before the helper change, and the overlay is hidden as in
        // onFirstFrameRendered in case no first-frame callback arrives first.
        bindedItem?.let { listener?.onItemPlayed(it, getHelper()) }
        poster?.gone()
        posterPlay?.gone()
        clControls?.visible()
        listener?.onHelperChanged(getHelper())
    }

    override fun onViewRecycled() {
        // Pausing first brings back the duration label before the base class tears the holder
        // down.
        pause()
        super.onViewRecycled()
    }

    override fun pause() {
        super.pause()
        // The duration label is shown again only when a duration was formatted for it.
        if (videoDurationValue.isNotEmpty()) {
            videoDuration.visible()
        }
    }

    override fun play() {
        super.play()
        if (videoDurationValue.isNotEmpty()) {
            videoDuration.gone()
        }
        // Hiding the play icon also makes wantsToPlay return true while auto-play is off.
        posterPlay?.visibility = View.GONE
    }

    override fun release() {
        // The listener is told there is no active helper before the base class releases it.
        listener?.onHelperChanged(null)
        super.release()
    }


    // Replaces the like listener on each call so a like always reports the latest video object.
    // When isLiked is 1 and the button is unchecked, it is checked. Any other isLiked value
    // unchecks a checked button. The animation plays only on such a change and only when animate
    // is true, and the count text is always refreshed.
    fun updateLikes(video: VideoContentWithVideo, animate: Boolean = false) {
        bindedItem = video
        postLikeImage.setEventListener(object : SparkEventListener {
            override fun onEvent(button: ImageView?, buttonState: Boolean) {
                throttle {
                    listener?.onLikeClick(
                        video
                    )
                }
            }

            override fun onEventAnimationEnd(button: ImageView?, buttonState: Boolean) {

            }

            override fun onEventAnimationStart(button: ImageView?, buttonState: Boolean) {
            }
        })
        postLikeValue.text = video.likesCount.toString()
        when {
            video.isLiked == 1 -> {
                if (!postLikeImage.isChecked) {
                    postLikeImage.isChecked = true
                    if (animate) postLikeImage.playAnimation()
                }
            }
            else -> {
                if (postLikeImage.isChecked) {
                    postLikeImage.isChecked = false
                    if (animate) postLikeImage.playAnimation()
                }
            }
        }
    }

    override fun wantsToPlay(): Boolean {
        val visibleEnough = super.wantsToPlay()
        // The auto-play preference defaults to true when it has never been saved.
        val session = PreferenceManager.getDefaultSharedPreferences(this.itemView.context)
        val canPlay =
            if (session.getBoolean(SettingsFragment.ENABLE_AUTO_PLAY_KEY, true)) {
                true
            } else {
                // With auto-play off, a visible row plays only after its play icon was hidden by
                // play() or by a poster tap with no player yet; for example, scrolling an
                // untouched row into view returns false.
                posterPlay.visibility == View.GONE
            }
        return visibleEnough && canPlay
    }
}
