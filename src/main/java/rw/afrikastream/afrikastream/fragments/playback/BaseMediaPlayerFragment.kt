/*
 * Abstract fragment base that owns an ExoPlayer, builds a media source from a URL and serves it to
 * a VideoControllerView through the MediaPlayerControl callbacks. The player is created in
 * onViewCreated, after any earlier one is released, bound to the subclass's playerView with the
 * built-in controller turned off, and registered as this fragment's listener. Subclasses start
 * playback with playMediaSource. A player error sets playerNeedsPrepare, so the next start or
 * preparePlayer prepares the saved source again. onStop, and isPlaying when the fragment is not
 * resumed, pause playback, and onDestroy releases everything.
 */
package rw.afrikastream.afrikastream.fragments.playback

import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.extensions.falseIfNull
import rw.afrikastream.afrikastream.util.Events
import rw.afrikastream.afrikastream.views.VideoControllerView

abstract class BaseMediaPlayerFragment<V : BaseViewModel<E>, E> : BaseFragment<V, E>(),
    VideoControllerView.MediaPlayerControl, Player.EventListener {

    private val TAG = "BaseMediaPlayerFragment"

    private var simplePlayer: SimpleExoPlayer? = null
    private var mediaSource: MediaSource? = null
    private var trackSelector: TrackSelector? = null

    /**
     * Set by onPlayerError and cleared once startPlayer or preparePlayer has prepared the stored
     * mediaSource again.
     */
    private var playerNeedsPrepare = false
    private var fullscreenOn: Boolean = false

    protected fun setFullscreenOn(fullscreenOn: Boolean) {
        this.fullscreenOn = fullscreenOn
    }

    override fun toggleFullScreen() {
    }

    override fun canPause(): Boolean {
        return true;
    }

    override fun canSeekBackward(): Boolean {
        return true
    }

    override fun canSeekForward(): Boolean {
        return true
    }

    protected fun getFullscreenOn(): Boolean {
        return fullscreenOn
    }

    /**
     * Mute toggle state used by muteUnMuteVideo; true means volume 1, false means volume 0.
     */
    private var isVolumeUp = true
    /**
     * Returns 0 while no player exists, for example before onViewCreated or after onDestroy.
     */
    override fun getBufferPercentage(): Int {
        return simplePlayer?.bufferedPercentage ?: 0
    }

    override fun getCurrentPosition(): Long {
        return simplePlayer?.currentPosition ?: 0L
    }

    /**
     * Falls back to 0 with no player; ExoPlayer itself reports C.TIME_UNSET while the duration is
     * unknown.
     */
    override fun getDuration(): Long {
        return simplePlayer?.duration ?: 0
    }

    /**
     * Chooses the source class from the URI alone, for example a path ending in .m3u8 gives HLS
     * and .mpd gives DASH. TYPE_OTHER and any unrecognised type both fall back to a progressive
     * source.
     */
    private fun getMediaSource(url: String): MediaSource {
        val uri = Uri.parse(url)
        val dataSourceFactory = DefaultDataSourceFactory(
            requireContext(),
            Util.getUserAgent(
                requireContext(),
                getString(R.string.app_name)
            )
        )

        // A null extension override means the type is inferred only from the URI path.
        val type = Util.inferContentType(uri, null)
        return when (type) {
            C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
            else -> {
                ProgressiveMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(uri)
            }
        }
    }

    /**
     * Supplied by the subclass; when null the player is still created but is not attached to any
     * view.
     */
    abstract val playerView: PlayerView?

    override fun isFullScreen(): Boolean {
        return fullscreenOn
    }

    /**
     * Has a side effect: if the controller polls this while the fragment is below RESUMED,
     * playback is paused before the state is reported.
     */
    override fun isPlaying(): Boolean {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            pausePlayer()
        }
        return isSimplePlayerPlaying()
    }

    fun muteUnMuteVideo() {
        // Does nothing unless both the player and the controller's volume button in this
        // fragment's view exist.
        if (simplePlayer != null && view?.findViewById<AppCompatImageButton>(R.id.mediacontroller_volume) != null) {
            if (isVolumeUp) {
                isVolumeUp = false
                simplePlayer?.volume = 0f
                context?.let {
                    requireView().findViewById<AppCompatImageButton>(R.id.mediacontroller_volume).setImageDrawable(
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.ic_volume_off_black_24dp
                        )
                    )
                }
            } else {
                isVolumeUp = true
                simplePlayer?.volume = 1f
                context?.let {
                    requireView().findViewById<AppCompatImageButton>(R.id.mediacontroller_volume).setImageDrawable(
                        ContextCompat.getDrawable(
                            it,
                            R.drawable.ic_volume_up_black_24dp
                        )
                    )
                }
            }
        }
    }

    /**
     * Buffering or idle counts as not playing; only STATE_READY with playWhenReady set returns
     * true.
     */
    private fun isSimplePlayerPlaying(): Boolean {
        return simplePlayer?.let {
            return (it.playbackState == Player.STATE_READY && simplePlayer?.playWhenReady.falseIfNull())
        } ?: kotlin.run {
            return false
        }
    }

    private fun pausePlayer() {
        simplePlayer?.playWhenReady = false
    }

    private fun playWhenReady() {
        simplePlayer?.playWhenReady = true
    }

    private fun releasePlayer() {
        simplePlayer?.release()
    }

    /**
     * Builds a fresh player with an adaptive track selector. Passing false to setAudioAttributes
     * means the player does not handle audio focus itself.
     */
    private fun setUpVideo() {
        val bandwidthMeter = DefaultBandwidthMeter()
        val adaptiveTrackSelection = AdaptiveTrackSelection.Factory()
        trackSelector = DefaultTrackSelector(adaptiveTrackSelection)
        simplePlayer = ExoPlayerFactory.newSimpleInstance(context, trackSelector)
        val audioAttr = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MOVIE).build()
        simplePlayer?.setAudioAttributes(audioAttr, false)
        val playerView = this.playerView
        playerView?.useController = false
        playerView?.setPlayer(simplePlayer)
        simplePlayer?.addListener(this)
    }

    /**
     * The player is stopped and released before the references are cleared, so later calls through
     * the null-safe accessors do nothing.
     */
    override fun onDestroy() {
        simplePlayer?.stop()
        releasePlayer()
        simplePlayer = null
        mediaSource = null
        trackSelector = null
        super.onDestroy()
    }

    /**
     * Only the listener goes with the view; the player itself stays alive until onDestroy.
     */
    override fun onDestroyView() {
        simplePlayer?.removeListener(this)
        super.onDestroyView()
    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    /**
     * Pausing here also logs a VIDEO_PAUSED event through pause().
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        playerNeedsPrepare = true
        pause()
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

    }

    override fun onPositionDiscontinuity(reason: Int) {

    }

    override fun onRepeatModeChanged(repeatMode: Int) {

    }

    override fun onSeekProcessed() {

    }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

    }

    override fun onStop() {
        pausePlayer()
        super.onStop()
    }

    override fun onTimelineChanged(timeline: Timeline, manifest: Any?, reason: Int) {

    }

    override fun onTracksChanged(
        trackGroups: TrackGroupArray,
        trackSelections: TrackSelectionArray
    ) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Releases the player from any earlier view of this fragment before setUpVideo replaces
        // the reference.
        releasePlayer()
        setUpVideo()
    }

    override fun pause() {
        Events.log(Events.Type.VIDEO_PAUSED.toString())
        pausePlayer()
    }

    /**
     * Does nothing to playback when no player exists; playWhenReady is not set here, so start() is
     * still needed.
     */
    fun playMediaSource(url: String) {
        mediaSource = getMediaSource(url)
        // The non-null assertion holds because getMediaSource always returns a source.
        simplePlayer?.prepare(mediaSource!!)
        isPreparing = true
    }

    internal var isPreparing: Boolean = false
    /**
     * Only prepares again after an error; without a stored mediaSource it just clears the flag.
     */
    fun preparePlayer() {
        if (playerNeedsPrepare) {
            mediaSource?.let { simplePlayer?.prepare(it) }
            playerNeedsPrepare = false
        }
    }

    override fun seekTo(pos: Long) {
        simplePlayer?.seekTo(pos)
    }

    override fun start() {
        Events.log(Events.Type.VIDEO_PLAYING.toString())
        startPlayer()
    }

    /**
     * Prepares the stored source again only if an error occurred, then asks the player to play
     * once it is ready.
     */
    private fun startPlayer() {
        if (playerNeedsPrepare && mediaSource != null) {
            simplePlayer?.prepare(mediaSource!!)
            playerNeedsPrepare = false
        }
        playWhenReady()
    }

    fun stopPlayer() {
        simplePlayer?.stop()
    }
}
