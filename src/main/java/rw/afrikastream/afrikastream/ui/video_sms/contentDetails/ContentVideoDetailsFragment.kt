/*
 * Shows one video-SMS content item: its text, update time, like and comment counts, and either a
 * cover image or an inline ExoPlayer. The item arrives through navigation arguments and is bound
 * straight away. The view model is then asked to load the stored entity, and its LiveData
 * refreshes the like and comment counts and returns short links for sharing. The player exists
 * only for items with at least one video. It is created while binding, paused and resumed with the
 * fragment, and released with the view. The fullscreen button hands the item to another activity
 * through a static holder and intent extras.
 */
package rw.afrikastream.afrikastream.ui.video_sms.contentDetails

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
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
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.varunest.sparkbutton.SparkEventListener
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.media.VolumeInfo
import kotlinx.android.synthetic.main.fragment_video_sms_content_details.view.*
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.throttle
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.extensions.visible
import rw.afrikastream.afrikastream.fragments.PlaybackFragment
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.database.converters.VideoContentConverter
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo
import rw.afrikastream.afrikastream.repository.models.VideoContent
import rw.afrikastream.afrikastream.ui.video_sms.fullScreen.FullScreenPlayerContentActivity
import rw.afrikastream.afrikastream.ui.video_sms.fullScreen.VideoContentHolder
import rw.afrikastream.afrikastream.util.GlideApp

class ContentVideoDetailsFragment : BaseFragment<ContentVideoDetailsViewModel, ContentVideoDetailsFragment.Events>() {
    /**
     * The enum declares no constants, so the BaseFragment event type parameter has no values here.
     */
    enum class Events {}

    /**
     * The arguments supply categoryName for the toolbar title and the VideoContentWithVideo shown
     * by the whole fragment.
     */
    private val args: ContentVideoDetailsFragmentArgs by navArgs()
    /**
     * This is assigned in onViewCreated before setupLiveData runs, so the share observer can
     * always read its title.
     */
    private lateinit var videoContent: VideoContentWithVideo

    /**
     * Both stay null for items without a video, so startPlayer and pausePlayer do nothing for
     * those items.
     */
    private var trackSelector: TrackSelector? = null
    private var simplePlayer: SimpleExoPlayer? = null

    /**
     * The factory is built lazily on first access, so requireContext is only called once the
     * fragment is attached.
     */
    override val viewModel: ContentVideoDetailsViewModel by viewModels {
        InjectorUtils.provideContentVideoDetailsFragmentViewModelFactory(
            requireContext(),
            InjectorUtils.provideVideoSmsDao(requireContext())
        )
    }

    override fun setupToolbar(menu: Int?, hasSearchView: Boolean) {
        super.setupToolbar(menu, hasSearchView)

        // The title comes from the navigation argument, not from the content item.
        setToolbarTitle(args.categoryName)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_sms_content_details, container, false)
    }

    override fun onPause() {
        // Playback is paused before the base class handles the pause.
        pausePlayer()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Playback resumes only if setUpVideo already created a player and onDestroyView has not
        // released it.
        startPlayer()
    }

    override fun onDestroyView() {
        // Nulling the player after release makes later pause and resume calls skip it, and a new
        // view builds a fresh player.
        simplePlayer?.release()
        simplePlayer = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        videoContent = args.videoContentWithVideo
        // The load result comes back through videoContentWithVideoLiveData, which refreshes what
        // bindUI set from the arguments.
        viewModel.getVideoContentEntity(videoContent)
        bindUI(videoContent)

        setupLiveData()
    }

    private fun setupLiveData() {
        // A null link is ignored; each non-null link opens a share chooser.
        viewModel.shortLink.observe(viewLifecycleOwner, Observer {
            it?.let { newLink ->
                shareIntent(newLink)
            }
        })

        // Each emission rebinds the like button and overwrites the comment count that bindUI took
        // from the arguments.
        viewModel.videoContentWithVideoLiveData.observe(viewLifecycleOwner, Observer {
            updateLikes(it)
            requireView().post_comment_value?.text = it.commentsCount.toString()
        })
    }

    private fun shareIntent(shortLink: String) {
        // The share text is the R.string.a_la_une_share_text format, filled in order with the
        // title, a navigation label string, the app name and the short link.
        val sendIntent: Intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT, getString(
                    R.string.a_la_une_share_text,
                    videoContent.title,
                    getString(R.string.bottom_nav_news_icon),
                    getString(R.string.app_name),
                    shortLink
                )
            )
            type = "text/plain"
        }
        activity?.startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))
    }

    private fun bindUI(item: VideoContentWithVideo) {
        // getOrNull(0) returns null for an empty video list, so items without videos get the cover
        // image branch and no player.
        if (item.video.getOrNull(0) == null) {
            // The cover loads only when both image fields are non-empty, although only coverImage
            // is requested. The 0.15f thumbnail first shows the same image at 15% size.
            if (!TextUtils.isEmpty(item.coverImage) && !TextUtils.isEmpty(item.coverImageThumb)) {
                GlideApp.with(requireView().coverImageView)
                    .load(item.coverImage)
                    .error(R.drawable.video_placeholder)
                    .thumbnail(0.15f)
                    .fitCenter()
                    .into(requireView().coverImageView)
            }
            requireView().user_name_tv?.text = item.title ?: ""
        } else {

            requireView().user_name_tv?.text = item.video.getOrNull(0)?.name
            setUpVideo()
            // The poster and play icon are removed before being added to the overlay, because
            // addView throws IllegalStateException when the child still has a parent. Any such
            // exception is caught and ignored, so binding continues.
            try {
                requireView().player?.setKeepScreenOn(true)
                requireView().player?.removeView(requireView().posterView)
                requireView().player?.removeView(requireView().iv_play_poster)
                requireView().player?.overlayFrameLayout?.addView(requireView().posterView)
                requireView().player?.overlayFrameLayout?.addView(requireView().iv_play_poster)

            } catch (e: IllegalStateException) {

            }

            // The fullscreen button gets a handler only in the video branch.
            requireView().fullscreen?.setThrottleOnClickListener {
                handleFullPlayerClick(item)
            }
        }

        requireView().expand_text_view?.text = item.text
        requireView().time_tv?.text = item.updatedAt

        requireView().post_comment_value?.text = item.commentsCount.toString()
        // The comment icon and the comment count open the same comments screen for item.id.
        requireView().post_comment_iv?.setThrottleOnClickListener {
            findNavController().navigate(
                NavGraphDirections.actionGlobalVideosmsCommentsFragment(
                    item.id
                )
            )
        }
        requireView().post_comment_value?.setThrottleOnClickListener {
            findNavController().navigate(
                NavGraphDirections.actionGlobalVideosmsCommentsFragment(
                    item.id
                )
            )
        }
        // Tapping share does nothing when User.get() returns null. Otherwise the short link
        // arrives later through the shortLink observer.
        requireView().post_share_iv?.setThrottleOnClickListener {
            User.get()?.let {
                viewModel.shortenLink(item)
            }
        }
    }

    private fun handleFullPlayerClick(
        item: VideoContentWithVideo
    ) {
        if (item.video.getOrNull(0) != null) {
            // The item is converted back to the VideoContent model and wrapped as a one-element
            // list for the fullscreen activity.
            val list =
                arrayListOf<VideoContent>(VideoContentConverter.fromDatabase(item))
            if (list.isNotEmpty()) {
                // Before launching, inline playback is paused, any PlaybackFragment found by its
                // class-name tag is closed, and the orientation is forced to portrait.
                pausePlayer()
                (activity?.supportFragmentManager?.findFragmentByTag(
                    PlaybackFragment::class.java.simpleName
                ) as? PlaybackFragment)?.closeFragment()
                activity?.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                val intent = Intent(
                    activity,
                    FullScreenPlayerContentActivity::class.java
                )

                // The list goes through a static holder rather than the intent, so it must be set
                // before the activity starts.
                VideoContentHolder.videoList = (
                    list
                )
                intent.putExtra(
                    "CURRENT_VIDEO_ID_KEY",
                    item.id
                )
                // Without a player the volume is 0. For example, a volume of 0.5 gives
                // VolumeInfo(false, 0.5), while 0 gives VolumeInfo(true, 0), which passes the
                // muted state on.
                val volume = simplePlayer?.volume ?: 0F
                intent.putExtra(
                    "CURRENT_PLAYBACK_INFO_KEY",
                    PlaybackInfo(
                        -1,
                        C.TIME_UNSET,
                        VolumeInfo(
                            volume <= 0F,
                            volume
                        )
                    )
                )
                startActivityForResult(
                    intent,
                    10071
                )
            }
        }
    }

    private fun startPlayer() {
        if (simplePlayer != null) {
            // Setting playWhenReady resumes a prepared player. The playbackState read has no
            // effect on playback.
            simplePlayer?.playWhenReady = true
            simplePlayer?.playbackState
        }
    }

    private fun createMediaSource(
        context: Context,
        mainHandler: Handler,
        uri: Uri
    ): MediaSource {
        // Every media source type shares this factory, which identifies requests with a user agent
        // built from the app name.
        val dataSourceFactory =
            DefaultDataSourceFactory(
                context,
                Util.getUserAgent(
                    context,
                    context.getString(R.string.app_name)
                )
            )
        // ExoPlayer's Util infers the type from the URI path, so a path ending in .mpd gives DASH,
        // .m3u8 gives HLS, .ism gives SmoothStreaming, and anything else plays progressively.
        return when (Util.inferContentType(uri, null)) {
            C.TYPE_DASH ->
                // This is the MediaSource representing the media to be played.
                DashMediaSource.Factory(
                    dataSourceFactory
                ).createMediaSource(uri)
            C.TYPE_SS -> SsMediaSource.Factory(
                dataSourceFactory
            ).createMediaSource(uri)
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            else -> {
                ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri)
            }
        }
    }

    private fun pausePlayer() {
        if (simplePlayer != null) {
            simplePlayer?.playWhenReady = false
            simplePlayer?.playbackState
        }
    }

    private fun setUpVideo() {
        // The player view is shown only here, so it becomes visible only for items that have a
        // video.
        requireView().player?.visible()
        val bandwidthMeter = DefaultBandwidthMeter()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        // The adaptive selection factory lets the track selector switch video quality during
        // playback.
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)

        simplePlayer = ExoPlayerFactory.newSimpleInstance(requireContext(), trackSelector as DefaultTrackSelector)

        // Attaching the player to the view must happen before setupVideoData prepares it, so
        // frames render into this view.
        requireView().player?.player = simplePlayer
        simplePlayer?.playWhenReady = true

        simplePlayer?.addListener(object : Player.EventListener {
            override fun onLoadingChanged(isLoading: Boolean) {
            }

            override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
                super.onPlaybackParametersChanged(playbackParameters)
            }

            override fun onTimelineChanged(
                timeline: Timeline,
                manifest: Any?,
                reason: Int
            ) {
                super.onTimelineChanged(timeline, manifest, reason)
            }

            override fun onTracksChanged(
                trackGroups: TrackGroupArray,
                trackSelections: TrackSelectionArray
            ) {
                super.onTracksChanged(trackGroups, trackSelections)
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                super.onPlayerError(error)
            }

            override fun onSeekProcessed() {

            }

            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {

            }

            override fun onPositionDiscontinuity(reason: Int) {
            }

            override fun onPlayerStateChanged(
                playWhenReady: Boolean,
                playbackState: Int
            ) {
            }

            override fun onRepeatModeChanged(repeatMode: Int) {
            }
        })
        simplePlayer?.addVideoListener(object : VideoListener {
            override fun onSurfaceSizeChanged(width: Int, height: Int) {
                super.onSurfaceSizeChanged(width, height)
            }

            override fun onRenderedFirstFrame() {
                // Once the first frame is drawn, the static poster and play icon are hidden so
                // they do not cover the video.
                requireView().iv_poster?.gone()
                requireView().iv_play_poster?.gone()
            }

            override fun onVideoSizeChanged(
                width: Int,
                height: Int,
                unappliedRotationDegrees: Int,
                pixelWidthHeightRatio: Float
            ) {

            }
        })

        // This prepares the media only after the listeners are registered, so the first-frame
        // callback is not missed.
        setupVideoData()
    }

    private fun setupVideoData() {
        val mainHandler = Handler()

        val videoSource =
            createMediaSource(
                requireContext(),
                mainHandler,
                Uri.parse(args.videoContentWithVideo.video.getOrNull(0)?.dashStreaming)
            )
        simplePlayer?.prepare(videoSource)
        simplePlayer?.playWhenReady = true
        // Playback starts at volume 0. The click on exo_volume_up is then simulated, and that
        // view's own click handling decides the resulting volume.
        simplePlayer?.setVolume(0f)
        requireView().exo_volume_up.performClick()
    }

    /**
     * Each call replaces the like button listener, so taps always send the item from the latest
     * emission.
     */
    fun updateLikes(video: VideoContentWithVideo) {
        requireView().post_like_value?.text = video.likesCount.toString()
        requireView().post_like_iv?.setEventListener(object : SparkEventListener {
            override fun onEvent(button: ImageView?, buttonState: Boolean) {
                // The throttle limits like and unlike requests. Each request sends the item, the
                // type "sms_message" and its id.
                throttle {
                    viewModel.setLikeUnlikeVideoSmsContent(video, "sms_message", video.id)
                }
            }

            override fun onEventAnimationEnd(button: ImageView?, buttonState: Boolean) {

            }

            override fun onEventAnimationStart(button: ImageView?, buttonState: Boolean) {

            }
        })
        // An isLiked of 1 means checked, and any other value means unchecked. The checked state
        // changes only when it differs from the current one.
        if (video.isLiked == 1) {
            if (!requireView().post_like_iv.isChecked) {
                requireView().post_like_iv?.isChecked = true
            }
        } else {
            if (requireView().post_like_iv.isChecked) {
                requireView().post_like_iv?.isChecked = false
            }
        }
    }
}
