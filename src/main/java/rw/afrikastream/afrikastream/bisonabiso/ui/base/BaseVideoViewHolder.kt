/*
 * Base view holder for list items that play video through Toro's ExoPlayerViewHelper. A subclass
 * supplies the media Uri with bindVideo and the PlayerView with bindPlayerView or setPlayerView
 * before Toro calls initialize. initialize builds the helper once, with a MediaSourceBuilder that
 * hands every request to createMediaSource, which picks DASH, SmoothStreaming, HLS or progressive
 * from the Uri. Playback, volume and status calls forward to the helper and do nothing while it is
 * null. release frees the helper and clears it, so the next initialize builds a new one.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.base

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultControlDispatcher
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MediaSourceEventListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import im.ene.toro.ToroPlayer
import im.ene.toro.ToroUtil
import im.ene.toro.exoplayer.Config
import im.ene.toro.exoplayer.ExoPlayerViewHelper
import im.ene.toro.exoplayer.MediaSourceBuilder
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.media.VolumeInfo
import im.ene.toro.widget.Container
import rw.afrikastream.afrikastream.R

abstract class BaseVideoViewHolder<T>(
    parent: ViewGroup,
    @LayoutRes layoutId: Int,
    listener: ((T) -> Unit)? = null
): BaseViewHolder<T>(parent, layoutId, listener), ToroPlayer, ToroPlayer.EventListener{
    private var helper:ExoPlayerViewHelper? = null
    private var playerView: PlayerView? = null
    private var mediaUri:Uri? = null
    private var mTmpDetached: Boolean = false
    private var volumeOn:Boolean = false

    /**
     * Must run before initialize: if mediaUri is still null there, no helper is built and every
     * playback call becomes a no-op.
     */
    fun bindVideo(media: Uri) {
        this.mediaUri = media
        "video binded. Url = ${media.path}"
    }

    override fun getCurrentPlaybackInfo(): PlaybackInfo {
        // The !! asserts that the existing helper returns non-null info; without a helper, a fresh
        // default PlaybackInfo is returned.
        return if (this.helper != null) this.helper?.getLatestPlaybackInfo()!! else PlaybackInfo()
    }

    override fun getPlayerOrder(): Int {
        // Toro orders competing players by adapter position.
        return this.adapterPosition
    }

    override fun getPlayerView(): View {
        // Throws NullPointerException if no PlayerView has been bound yet.
        return this.playerView!!
    }

    override fun initialize(container: Container, playbackInfo: PlaybackInfo) {
      // Builds the helper only when absent, so repeated calls reuse it, and a Uri changed
      // afterwards is not used until release clears the helper.
      if (helper == null){
          val config = Config.Builder(itemView.context)
              .setMediaSourceBuilder(object : MediaSourceBuilder {
                  override fun buildMediaSource(
                      context: Context,
                      uri: Uri,
                      extension: String?,
                      handler: Handler?,
                      manifestDataSourceFactory: DataSource.Factory,
                      mediaDataSourceFactory: DataSource.Factory,
                      listener: MediaSourceEventListener?
                  ): MediaSource {
                      // The extension and the given data source factories are ignored.
                      return createMediaSource(context, handler, uri)
                  }

              })
              .build()
          helper = mediaUri?.let {
              ExoPlayerViewHelper(
                  this,
                  it,
                  null,
                  config
              )
          }
      }
      // Registers this holder on every call, including repeat calls on the same helper.
      helper?.addPlayerEventListener(this)
        helper?.initialize(container, playbackInfo)


    }

    override fun isPlaying(): Boolean {
        return helper?.isPlaying ?: false
    }

    /**
     * Does not call super, so the lifecycle reaches STARTED but no click listener is installed.
     */
    override fun onBind(item: T) {
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun pause() {
        helper?.pause()
    }

    override fun play() {
        helper?.play()
    }

    override fun release() {
        // Inside apply, release() resolves to the helper's own release, not this method.
        helper?.apply {
            removePlayerEventListener(this@BaseVideoViewHolder)
            release()
        }

        helper = null
    }

    override fun wantsToPlay(): Boolean {
        // Playing is wanted only when at least 85% of the item is visible in its parent, so 0.8
        // returns false and 0.9 returns true.
        return ToroUtil.visibleAreaOffset(this, itemView.parent) >= 0.85
    }

    protected fun createMediaSource(
        context: Context,
        handler: Handler?,
        uri: Uri
    ): MediaSource {


        // The user agent is derived from the app_name string.
        val mediaDataSourceFactory =
            DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.getString(R.string.app_name)))
        // Unknown content types fall back to a progressive source
        return when (Util.inferContentType(uri, null)) {
            // No override extension is given, so the type comes from the Uri alone: a path ending
            // in .mpd maps to DASH and one ending in .m3u8 maps to HLS.
            C.TYPE_DASH -> DashMediaSource.Factory(
                mediaDataSourceFactory).createMediaSource(uri)
            C.TYPE_SS -> SsMediaSource.Factory(
                mediaDataSourceFactory).createMediaSource(uri)
            C.TYPE_HLS -> HlsMediaSource.Factory(
                mediaDataSourceFactory).createMediaSource(uri)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(
                mediaDataSourceFactory).createMediaSource(uri)
            else -> ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(uri)
        }
    }

    protected  fun getHelper():ExoPlayerViewHelper? = helper

    protected fun setPlayerView(playerView: PlayerView?){
        this.playerView = playerView
    }

    fun bindPlayerView(player: PlayerView) {
        this.playerView = player
        // The anonymous subclass overrides nothing, so the controls behave like the default
        // dispatcher.
        this.playerView?.setControlDispatcher(object : DefaultControlDispatcher() {})

    }
    protected fun setHelper(helper:ExoPlayerViewHelper?){
        this.helper = helper
    }

    protected fun getPlayerViewOrNull(): PlayerView? {
        return this.playerView
    }


    /**
     * Ignored while the helper is null, and the choice is not stored, so a helper built later
     * starts at its own volume.
     */
    fun toggleVolume(on :Boolean){
        // Mutes at level 0f when off; unmutes at full level when on.
        val volumeInfo = VolumeInfo(!on, if (on) 1f else 0f)
        helper?.volumeInfo = volumeInfo
        "init$volumeInfo $on"
    }

    /**
     * Re-initialises the existing helper and then starts it; without a helper this does nothing
     * and builds none.
     */
    fun updatePlaybackInfo(container: Container, playbackInfo: PlaybackInfo) {
        helper?.initialize(container, playbackInfo)
        helper?.play()
    }
    override fun isTmpDetached(): Boolean {
        return mTmpDetached
    }

    override fun setTmpDetached(tmpDetached: Boolean) {
        this.mTmpDetached = tmpDetached
    }
}
