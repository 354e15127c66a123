/*
 * Plays one chat video attachment full screen with ExoPlayer and lets it continue in a
 * picture-in-picture window. onCreate reads the attachment, wires the close, poster, orientation
 * and PiP buttons, then setUpVideo builds the player and hands the URL to setupVideoData, which
 * picks a media source by stream type and prepares the player once. The lifecycle callbacks pause
 * playback, and onStopCalled marks the span from onStop to the next onResume. Leaving the app
 * while a video plays enters PiP. There, a broadcast receiver registered in
 * onPictureInPictureModeChanged turns the window's single remote action into start or pause calls.
 * Closing goes through the overridden finish, which removes the task and opens Home.
 */
package rw.afrikastream.afrikastream.ui.messages.messages.fullScreenVideo

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Rational
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import im.ene.toro.media.PlaybackInfo
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.invisible
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseActivity
import rw.afrikastream.afrikastream.bisonabiso.ui.player.FullScreenVideoPlayerViewModel
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.extensions.falseIfNull
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity

class FullScreenVideoPlayerActivity : BaseActivity<FullScreenVideoPlayerViewModel, FullScreenVideoPlayerActivity.Events>(), Player.EventListener  {
    /**
     * Every close path, meaning the close button and leaving PiP after a stop, ends here: the task
     * is removed from recents and Home is launched with a main-launcher intent instead of
     * returning to the previous stack.
     */
    override fun finish() {
        finishAndRemoveTask()
        startActivity(Intent.makeMainActivity(ComponentName(this, Home::class.java)))
    }

    private var trackSelector: TrackSelector? = null
    private var simplePlayer: SimpleExoPlayer? = null
    /**
     * Built once in setupVideoData; preparePlayer and startPlayer both prepare the player from
     * this same source.
     */
    private var mediaSource: MediaSource? = null
    private var playbackInfo: PlaybackInfo? = null

    enum class Events
    /**
     * Stays true until preparePlayer runs. startPlayer checks it, so the player is prepared at
     * most once through preparePlayer.
     */
    private var playerNeedsPrepare = true
    private val TAG = FullScreenVideoPlayerActivity::class.java.simpleName
    private var mIsResumed: Boolean = false
    /**
     * The factory is given the application context, not the activity, so the view model does not
     * hold the activity.
     */
    override val viewModel: FullScreenVideoPlayerViewModel by viewModels {
        InjectorUtils.provideFullScreenVideoPlayerViewModelFactory(
            applicationContext
        )
    }

    /**
     * Set to true by pause() and to false by start(). Only the PiP play and pause paths write it.
     */
    private var mVideoPaused = false
    private var backListLost: Boolean = false
    /**
     * Created only when canPIP() is true. Otherwise it stays null, and the safe calls in
     * enterPIPMode and updatePictureInPictureActions do nothing.
     */
    private var mPictureInPictureParamsBuilder: PictureInPictureParams.Builder? = null
    /**
     * Non-null only while the activity is in picture-in-picture mode; it is registered on entering
     * and unregistered on leaving.
     */
    private var mReceiver: BroadcastReceiver? = null
    /**
     * True from onStop until the next onResume. The loading listener and startPlayer read it, and
     * so does the PiP exit branch, which uses it to decide whether to close.
     */
    private var onStopCalled: Boolean = false


    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_chat_video_player)
        // The "VIDEO_URL" extra carries a parcelable AttachmentEntity, not a string. If the extra
        // or its url is missing, setUpVideo receives an empty string.
        val attachmentEntity: AttachmentEntity? = intent.getParcelableExtra<AttachmentEntity>("VIDEO_URL")
        // The close button is hidden unless the caller passes SHOW_CLOSE_BUTTON=true.
        if(intent.getBooleanExtra("SHOW_CLOSE_BUTTON",false)){
            findViewById<AppCompatImageButton>(R.id.ib_close)?.visible()
        }else{
            findViewById<AppCompatImageButton>(R.id.ib_close)?.gone()
        }
        findViewById<AppCompatImageButton>(R.id.ib_close)?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
        // setUpVideo sets playWhenReady before preparing, so playback starts by itself; the poster
        // tap below only restarts it through startPlayer.
        setUpVideo(attachmentEntity?.url?:"")
        findViewById<AppCompatImageView>(R.id.iv_play_poster)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                startPlayer()
            }

        })

        findViewById<AppCompatImageButton>(R.id.fullscreen)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // Only an exact portrait value flips to landscape. Any other value, such as an
                // unset or sensor orientation, becomes portrait, so the first tap from a
                // non-portrait setting locks portrait.
                requestedOrientation = if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }

        })

        findViewById<AppCompatImageButton>(R.id.ib_pip)?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                // The system throws IllegalStateException from enterPictureInPictureMode when it
                // refuses PiP. It is caught here so a tap cannot crash the screen.
                if(canPIP())
                    try{
                        enterPIPMode()
                    }catch (illegalStateException:IllegalStateException){
                        illegalStateException.printStackTrace()
                    }
            }

        })
        preparePIP()
    }

    private fun setUpVideo(attachmentUrl: String) {
        var bandwidthMeter: DefaultBandwidthMeter.Builder = DefaultBandwidthMeter.Builder(this)
        val factory: AdaptiveTrackSelection.Factory = AdaptiveTrackSelection.Factory()
        // An adaptive track selector lets the player switch between video qualities of adaptive
        // streams.
        trackSelector = DefaultTrackSelector(factory)
        simplePlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector as DefaultTrackSelector)
        val audioAttribute  = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MOVIE)
            .build()
        // The false flag means the player does not request or react to audio focus itself.
        simplePlayer?.setAudioAttributes(audioAttribute, false)
        findViewById<PlayerView>(R.id.player).player = simplePlayer
        // The player starts as soon as it is prepared in setupVideoData.
        simplePlayer?.playWhenReady = true
        simplePlayer?.addListener(object :Player.EventListener{
            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            }

            override fun onPositionDiscontinuity(reason: Int) {
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
            }

            override fun onSeekProcessed() {
            }

            // After onStop, until the next resume, loading callbacks pause the player again so
            // buffering in the background cannot resume playback.
            override fun onLoadingChanged(isLoading: Boolean) {
                if(onStopCalled) pausePlayer()
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                super.onPlayerStateChanged(playWhenReady, playbackState)
                // The poster and play overlay disappear once the player is buffering or ready,
                // before the first frame arrives.
                if(playbackState == Player.STATE_READY || playbackState == Player.STATE_BUFFERING){
                    findViewById<AppCompatImageView>(R.id.iv_play_poster)?.gone()
                    findViewById<AppCompatImageView>(R.id.iv_poster)?.gone()
                }
            }
        })

        simplePlayer?.addVideoListener(object :VideoListener{
            override fun onVideoSizeChanged(
                width: Int,
                height: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {

            }

            // This also hides the poster, covering the case where the first frame renders without
            // a prior state change.
            override fun onRenderedFirstFrame() {
                findViewById<AppCompatImageView>(R.id.iv_play_poster)?.gone()
                findViewById<AppCompatImageView>(R.id.iv_poster)?.gone()
            }
        })

        setupVideoData(this, attachmentUrl)

    }

    private fun setupVideoData(
        context: Context,
        defaultUri: String
    ) {
        val mainHandler = Handler()
        val mediaUri = Uri.parse(defaultUri)
        // The stream type is inferred from the URI inside buildMediaSource.
        mediaSource = buildMediaSource(context, mainHandler, mediaUri, MainApplication.isCacheEnable())
        preparePlayer()
        // Applied after prepare: when a PlaybackInfo is present, playback resumes at its stored
        // position and volume.
        playbackInfo?.let { playbackInfo ->
            simplePlayer?.seekTo(playbackInfo.getResumePosition())
            simplePlayer?.volume = playbackInfo.volumeInfo.volume
        }
    }



    /**
     * The flag is cleared even when mediaSource is null, so any later call does nothing until the
     * flag is set again.
     */
    fun preparePlayer() {
        if (playerNeedsPrepare) {
            if (mediaSource != null) {
                simplePlayer?.prepare(mediaSource!!)
            }
            playerNeedsPrepare = false
        }
    }

    private fun showVideoView() {

    }


    /**
     * The controller overlay is hidden before shrinking so the PiP window shows only video.
     */
    private fun hideViewControls() {
        findViewById<PlayerView>(R.id.player)?.hideController()
    }

    private fun enterPIPMode() {
        if (!canPIP()) return
        if (findViewById<PlayerView>(R.id.player)==null) return
        hideViewControls()
        // The view size is enlarged by integer division: width + width/3 and height + height/2.
        // Example: a 1080x608 view gives 1440/912 ≈ 1.58, and a 1080x1920 portrait view gives
        // 1440/2880 = 0.5.
        val aspectRatio: Rational =
            Rational(
                findViewById<PlayerView>(R.id.player)?.width!! + (findViewById<PlayerView>(R.id.player)?.width!! / 3),
                findViewById<PlayerView>(R.id.player)?.height!! + (findViewById<PlayerView>(R.id.player)?.height!! / 2)
            )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Picture-in-picture only accepts aspect ratios between about 1:2.39 and 2.39:1
            if (aspectRatio.toDouble() > 0.41841 && aspectRatio.toDouble() < 2.39) {
                // A ratio outside the range is not set, so the builder keeps whatever ratio it
                // already had.
                mPictureInPictureParamsBuilder?.setAspectRatio(aspectRatio)?.build()
            }
            // The built params also carry the remote action most recently set by
            // updatePictureInPictureActions.
            val params:PictureInPictureParams? = mPictureInPictureParamsBuilder?.build()
            params?.let { enterPictureInPictureMode(it) }
        }
    }

    @SuppressLint("NewApi")
    private fun preparePIP() {
        if (canPIP())
            mPictureInPictureParamsBuilder = PictureInPictureParams.Builder()
    }


    override fun onPause() {
        // Pausing here also switches the PiP action to Play, so a paused PiP window offers resume.
        if (isPlaying()) pause()
        super.onPause()
    }


    /**
     * This must run before entering PiP (see onUserLeaveHint) so the window's first action matches
     * the paused state.
     */
    private fun pause() {
        pausePlayer()
        mVideoPaused = true
        if (canPIP())
            updatePictureInPictureActions(
                R.drawable.ic_play_arrow_24dp,
                "Play",
                CONTROL_TYPE_PLAY,
                REQUEST_PLAY
            )
    }

    /**
     * Below RESUMED, it pauses first. In that case it reports false whenever the player view
     * exists, because playWhenReady has just been cleared.
     */
    private fun isPlaying(): Boolean {
        if(!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)){
            pausePlayer()
        }
        return isSimplePlayerPlaying()
    }

    private fun isSimplePlayerPlaying(): Boolean {
        // Playing means READY with playWhenReady set. Buffering, ended and idle all count as not
        // playing.
        return simplePlayer != null && simplePlayer?.playbackState == Player.STATE_READY && simplePlayer?.playWhenReady.falseIfNull()
    }

    private fun pausePlayer() {
        // Without the player view, the player is left untouched.
        if (findViewById<PlayerView>(R.id.player) == null) {
            return
        }
        simplePlayer?.playWhenReady = false
        simplePlayer?.playbackState
    }



    /**
     * The mirror of pause(): it resumes and switches the PiP action to Pause.
     */
    private fun start() {
        startPlayer()
        mVideoPaused = false
        if (canPIP())
            updatePictureInPictureActions(
                R.drawable.ic_pause_24dp,
                "Pause",
                CONTROL_TYPE_PAUSE,
                REQUEST_PAUSE
            )
    }

    private fun startPlayer() {
        // onStopCalled is cleared on resume, so between a stop and the next resume this pauses and then resumes straight away.
        if(onStopCalled) pausePlayer()
        // This prepares only if preparePlayer has not run yet; otherwise the existing preparation
        // is reused.
        if(playerNeedsPrepare) simplePlayer?.prepare(mediaSource!!)
        simplePlayer?.playWhenReady = true
        simplePlayer?.playbackState
    }

    override fun onStop() {
        pausePlayer()
        super.onStop()
        // The flag is set after super.onStop. Buffering callbacks and the PiP exit branch check it
        // until onResume clears it.
        onStopCalled = true
    }

    override fun onPictureInPictureModeChanged(
        isInPictureInPictureMode: Boolean,
        newConfig: Configuration?
    ) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // Returning to full screen, or closing the window, removes the receiver and restores the
        // controller. An IllegalArgumentException from unregistering is caught.
        if (!isInPictureInPictureMode) {
            try {
                mReceiver?.let { unregisterReceiver(it) }
                showViewControls()
            }catch (illegalArgumentException:IllegalArgumentException){
                illegalArgumentException.printStackTrace()
            }

            mReceiver = null
            // A stop before this change means the PiP window was dismissed rather than expanded,
            // so the screen closes through finish.
            if (onStopCalled) finish()
        } else {
            showVideoView()
            // Receives the broadcasts fired by the remote action from
            // updatePictureInPictureActions. Its filter and extra key come from the same companion
            // constants.
            mReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    if (intent?.action != ACTION_MEDIA_CONTROL) {
                        return
                    }

                    // This is where we are called back from Picture-in-Picture action items.
                    when (intent?.getIntExtra(EXTRA_CONTROL_TYPE, 0) ?: 0) {
                        CONTROL_TYPE_PLAY -> start()
                        CONTROL_TYPE_PAUSE -> pause()
                    }
                }
            }
            mReceiver?.let { registerReceiver(it, IntentFilter(ACTION_MEDIA_CONTROL)) }
            // onUserLeaveHint paused before entering, so playback restarts here inside the window,
            // and the action becomes Pause.
            start()
        }
    }

    private fun showViewControls() {
        findViewById<PlayerView>(R.id.player)?.showController()
    }

    override fun onResume() {
        super.onResume()
        onStopCalled = false
        // isInPictureInPictureMode exists only from API 24. The custom control overlay is hidden
        // while in PiP and shown otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (isInPictureInPictureMode) {
                findViewById<ConstraintLayout>(R.id.cl_controls)?.invisible()
            } else {
                findViewById<ConstraintLayout>(R.id.cl_controls)?.visible()
            }
        }
    }

    override fun onDestroy() {
        // After release, the player cannot be used again; onDestroy is the last callback that
        // touches it.
        simplePlayer?.stop()
        simplePlayer?.release()
        super.onDestroy()
    }

    override fun onUserLeaveHint() {
        // PiP is entered only when a video is actually playing; otherwise leaving the app just
        // lets it stop. The pause here is undone by start() once the mode change arrives.
        if(isPlaying()){
            pause()
            if(canPIP()){
                try{
                    backListLost = true
                    enterPIPMode()
                }catch (illegalStazteException:IllegalStateException){
                    illegalStazteException.printStackTrace()
                }
            }
        }
    }


    private fun canPIP(): Boolean {
        // PiP needs API 26 for PictureInPictureParams and the device's picture-in-picture system
        // feature.
        val packageManager: PackageManager? = applicationContext?.packageManager
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && packageManager != null && packageManager.hasSystemFeature(
            PackageManager.FEATURE_PICTURE_IN_PICTURE
        )
    }

    @SuppressLint("NewApi")
    private fun updatePictureInPictureActions(
        @DrawableRes iconId: Int, title: String, controlType: Int, requestCode: Int
    ) {
        if (!canPIP()) return
        val actions: ArrayList<RemoteAction> = ArrayList<RemoteAction>()

        // The action must equal the receiver's filter. The extra tells the receiver whether to
        // call start() or pause().
        val intent = Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlType)
        // The two intents differ only in their extras, which PendingIntent does not compare.
        // Separate request codes keep Play and Pause as distinct PendingIntents.
        val pendingIntent = PendingIntent.getBroadcast(applicationContext, requestCode, intent, 0)
        val icon: Icon = Icon.createWithResource(applicationContext, iconId)
        // The list holds one action, so each call replaces the previous Play or Pause button.
        actions.add(RemoteAction(icon, title, title, pendingIntent))
        mPictureInPictureParamsBuilder?.setActions(actions)
        // If the builder is null, the method returns before setting params.
        setPictureInPictureParams(mPictureInPictureParamsBuilder?.build() ?: return)
    }

    /**
     * inferContentType looks at the URI's extension. For example, ".m3u8" selects HLS, ".mpd"
     * selects DASH, and a plain ".mp4" gives TYPE_OTHER, which is played progressively, as is any
     * unrecognised type.
     */
    protected fun buildMediaSource(context: Context, mainHandler: Handler?, uri: Uri, useCache: Boolean): MediaSource {
        // Every request uses a user agent built from the app name.
        val factory: DataSource.Factory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)))

        @C.ContentType val type: Int = Util.inferContentType(uri, null)
        return when (type) {
            C.TYPE_SS -> SsMediaSource.Factory(factory).createMediaSource(uri)
            C.TYPE_DASH -> DashMediaSource.Factory(factory).createMediaSource(uri)
            C.TYPE_HLS -> HlsMediaSource.Factory(factory).createMediaSource(uri)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(factory).createMediaSource(uri)
            else ->
                ProgressiveMediaSource.Factory(factory).createMediaSource(uri)
        }
    }

    companion object {

        /**
         * These values are shared by the PendingIntents built in updatePictureInPictureActions and
         * the receiver that decodes them.
         */
        private var ACTION_MEDIA_CONTROL: String = "media_control"
        private var EXTRA_CONTROL_TYPE: String = "control_type"
        private var REQUEST_PLAY: Int = 1
        private var REQUEST_PAUSE: Int = 2
        private const val REQUEST_INFO: Int = 3
        /**
         * The control types start at 1, so the receiver's default of 0 matches neither.
         */
        private var CONTROL_TYPE_PLAY: Int = 1
        private var CONTROL_TYPE_PAUSE: Int = 2
    }

}
