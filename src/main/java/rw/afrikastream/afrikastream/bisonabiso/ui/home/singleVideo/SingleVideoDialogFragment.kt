/*
 * Shows one user video on its own screen: it plays the clip in an ExoPlayer, fills in the poster,
 * author, title, like, view and comment counts, and runs a comment box with mention and hashtag
 * suggestions. onViewCreated copies the navigation arguments into viewModel.video and
 * playbackInfo. It then calls bindItem, which builds and prepares the player through setUpVideo
 * and setupVideoData before it binds the views. The view model reports results back as Events, and
 * onEvent turns each one into a partial refresh or a navigation. The player and playbackInfo are
 * shared by setup, pause, the fullscreen hand-off and its result, and the player is released in
 * onDestroyView.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.home.singleVideo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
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
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import com.hendraanggrian.appcompat.widget.SocialTextView
import com.hendraanggrian.appcompat.widget.SocialView
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.varunest.sparkbutton.SparkButton
import com.varunest.sparkbutton.SparkEventListener
import im.ene.toro.media.PlaybackInfo
import rw.afrikastream.afrikastream.MainApplication
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.HashtagAdapter
import rw.afrikastream.afrikastream.adapters.MentionAdapter
import rw.afrikastream.afrikastream.bisonabiso.data.models.Comment
import rw.afrikastream.afrikastream.bisonabiso.data.models.HashTag
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.internal.afterTextChanged
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.hideKeyboard
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.toPx
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.home.VideoPostDialogFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.player.FullScreenPlayerActivity
import rw.afrikastream.afrikastream.bisonabiso.util.DateUtils
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.extensions.getWindowManager
import rw.afrikastream.afrikastream.fragments.PlaybackFragment
import rw.afrikastream.afrikastream.ui.profile.ConfirmDeleteDialogFragment
import rw.afrikastream.afrikastream.ui.profile.MenuMyVideoDialogFragment
import rw.afrikastream.afrikastream.util.GlideApp
import rw.afrikastream.afrikastream.views.emoji.EmojiEditText

/**
 * Screen fragment tied to SingleVideoViewModel; the Events enum nested below is the type the base
 * class passes to onEvent.
 */
class SingleVideoDialogFragment : BaseFragment<SingleVideoViewModel, SingleVideoDialogFragment.Events>() {

    private val TAG = SingleVideoDialogFragment::class.java.simpleName
    /**
     * Navigation arguments; video and playbackInfo are read from them once, in onViewCreated.
     */
    private val args: SingleVideoDialogFragmentArgs by navArgs()

    /**
     * The view model is built by the InjectorUtils factory and scoped to this fragment, so it
     * lives as long as the fragment and not just its view.
     */
    override val viewModel: SingleVideoViewModel by viewModels {
        InjectorUtils.provideSinglePlayerViewModelFactory(requireContext())
    }

    /**
     * Late-initialised in setupMentionHashtag; reading either adapter before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hashtagAdapter: HashtagAdapter<HashTag>
    lateinit var mentionAdapter: MentionAdapter<User>

    /**
     * Resume position and volume shared with the fullscreen player. It starts from the navigation
     * argument, is changed in place before fullscreen launches, and is replaced by the one
     * returned. While it is null, setupVideoData does no seek and fullscreen receives no playback
     * info.
     */
    private var playbackInfo: PlaybackInfo? = null

    private var trackSelector: TrackSelector? = null
    /**
     * Created in setUpVideo and released and set to null in onDestroyView, so every later use goes
     * through ?. and does nothing once the view is gone.
     */
    private var simplePlayer: SimpleExoPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_biso_single_video,
            container, false
        )
    }

    /**
     * Order matters here: viewModel.video and playbackInfo must be set before bindItem, because
     * setupVideoData reads the video URL from the view model and seeks using playbackInfo.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.video = args.video

        playbackInfo = args.playbackInfo

        setupToolbar(back = true)

        bindItem(viewModel.video)
        startPlayer()
        setupMentionHashtag()
    }

    /**
     * A repost plays the reposted video's URL; an original post plays its own.
     */
    private fun getVideoUrl(userVideo: UserVideo): String {
        val video = userVideo.repostVideo ?: userVideo
        return video.url.toString()
    }

    /**
     * Builds a fresh player first, so setupVideoData has a player to prepare. It then sizes the
     * PlayerView, moves the poster views into the player overlay, binds the text and counters, and
     * wires every click handler to this item.
     */
    private fun bindItem(item: UserVideo) {

        setUpVideo()

        val screenSize = Point()
        getWindowManager(requireContext()).getDefaultDisplay().getSize(screenSize)
        val screenWidth = screenSize.x
        val screenHeight = screenSize.y
        val minHeight = toPx(200f)
        val maxHeight = (screenHeight * 0.5).toInt()
        // Player height follows the video's aspect ratio, clamped between minHeight and maxHeight
        val pictureSize = item.pictureSize ?: ""
        // "1280x720" splits into width 1280 and height 720. A null or empty size, or one without
        // 'x', falls back to "0" on both sides. A non-numeric part makes toInt throw
        // NumberFormatException.
        val width = pictureSize.substringBefore('x', "0").toInt().toFloat()
        val h = pictureSize.substringAfter('x', "0").toInt().toFloat()
        // Worked example on a 1080x1920 screen: 1280x720 gives 1080 * 0.5625 = 607 px, and
        // maxHeight is 960. A portrait 720x1280 gives 1920, which is clamped to 960. A zero width
        // produces Infinity or NaN here, but that result is thrown away by the zero check below.
        val tempHeight = (screenWidth * (h / width)).toInt()
        var height = if (tempHeight < minHeight) minHeight else tempHeight
        if (height > maxHeight) {
            height = maxHeight
        }

        // With an unknown dimension the player wraps its content and no aspect-based height is
        // applied.
        if (h == 0f || width == 0f){
            view!!.findViewById<PlayerView>(R.id.player).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            view!!.findViewById<PlayerView>(R.id.player).layoutParams.height = height
            view!!.findViewById<PlayerView>(R.id.player).requestLayout()
        }

        // The poster and play icon are moved into the PlayerView's overlay frame so they sit above
        // the video surface. A view that already has a parent cannot be added again, so addView
        // throws IllegalStateException if removeView did not detach it. That exception is
        // swallowed, so the rest of the binding still runs.
        try {
            view!!.findViewById<PlayerView>(R.id.player)?.removeView(view!!.findViewById<AppCompatImageView>(R.id.iv_poster))
            view!!.findViewById<PlayerView>(R.id.player)?.removeView(view!!.findViewById<ImageView>(R.id.iv_play_poster))
            view!!.findViewById<PlayerView>(R.id.player)?.overlayFrameLayout?.addView(view!!.findViewById<AppCompatImageView>(R.id.iv_poster))
            view!!.findViewById<PlayerView>(R.id.player)?.overlayFrameLayout?.addView(view!!.findViewById<ImageView>(R.id.iv_play_poster))

            // The scroll view is re-measured because the player's height and children have just
            // changed.
            view!!.findViewById<NestedScrollView>(R.id.nested_scroll_view).invalidate()
            view!!.findViewById<NestedScrollView>(R.id.nested_scroll_view).requestLayout()
        } catch (exception:IllegalStateException){
        }


        GlideApp.with(view!!.findViewById<AppCompatImageView>(R.id.avatar))
            .load(item.user?.tnnUser?.userPhotoThumb)
            .circleCrop()
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(view!!.findViewById<AppCompatImageView>(R.id.avatar))

        view!!.findViewById<AppCompatImageView>(R.id.avatar).setThrottleOnClickListener { onUserClick(item)}

        view!!.findViewById<AppCompatTextView>(R.id.user_name_tv).text =
            item.user?.tnnUser?.nickName ?: ""

        // unixCreatedAt is in seconds; multiplying by 1000L gives the milliseconds that
        // getFormattedFeedTime compares with System.currentTimeMillis().
        val locationOrTitle = DateUtils.getFormattedFeedTime(
            requireContext(),
            item.unixCreatedAt * 1000L,
            System.currentTimeMillis()
        )
            .run { if (!item.title.isNullOrBlank()) this.toString() else this }

        view!!.findViewById<AppCompatTextView>(R.id.location_tv).text =
            Utils.formatHighlight(
                requireContext(),
                locationOrTitle,
                R.style.BisoTextStyleHighlightYellow
            )

        view!!.findViewById<AppCompatImageView>(R.id.menu).setThrottleOnClickListener { onOptionsClick(item) }

        // The title is set even when blank; the visibility check right after hides the view in
        // that case.
        view!!.findViewById<ExpandableTextView>(R.id.expand_text_view).text =
            Utils.formatHighlight(
                requireContext(),
                item.title.orEmpty(),
                R.style.BisoTextStyleHighlightYellow
            )

        view!!.findViewById<ExpandableTextView>(R.id.expand_text_view).apply {
            if (item.title.isNullOrBlank()) gone() else visible()
        }

        // Both poster views are shown on every bind and stay until onRenderedFirstFrame hides
        // them.
        view!!.findViewById<ImageView>(R.id.iv_poster)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_play_poster)?.visibility = View.VISIBLE

        // The poster comes from the reposted video's first thumbnail when there is one, otherwise
        // from this item's first thumbnail; an empty list yields an empty string.
        var posterUrl: String? = ""
        item.repostVideo?.let {
            posterUrl = it.thumbnails?.getOrNull( 0) ?: ""
        } ?: run {
            posterUrl = item.thumbnails.getOrNull( 0) ?: ""
        }

        updateLikes(item)

        view!!.findViewById<AppCompatImageView>(R.id.post_comment_iv).setThrottleOnClickListener{ onCommentClick(item)}

        view!!.findViewById<AppCompatImageView>(R.id.post_share_iv).setThrottleOnClickListener { onShareClick(item) }

        updateViewCount(item)

        Glide.with(view!!.findViewById<AppCompatImageView>(R.id.iv_poster))
            .load(posterUrl)
            .error(R.drawable.video_placeholder)
            .fitCenter()
            .into(view!!.findViewById<AppCompatImageView>(R.id.iv_poster))

        view!!.findViewById<AppCompatImageButton>(R.id.fullscreen)?.setThrottleOnClickListener {
            onFullPlayerClick()
        }

        // Reposting always targets the original video, never the repost wrapper.
        view!!.findViewById<AppCompatImageView>(R.id.post_repost_iv)?.setThrottleOnClickListener {
            (item.repostVideo ?: item)?.let {
                findNavController().navigate(NavGraphDirections.actionGlobalRepostVideo(it))
            }
        }

        updateComments(item)

        // A mention in the title only starts a user-name lookup. A profile is opened from
        // onEvent's MENTION_CLICKED branch, which reads viewModel.mentionUser.
        view!!.findViewById<SocialTextView>(R.id.expandable_text).setOnMentionClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                viewModel.searchUserName(text.toString())
            }
        })
        // A tapped hashtag opens search with the tag text as its query.
        view!!.findViewById<SocialTextView>(R.id.expandable_text).setOnHashtagClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                findNavController().navigate(
                    NavGraphDirections.actionGlobalBisoSearch(text.toString())
                )
            }
        })
        view!!.findViewById<SocialTextView>(R.id.expandable_text).setOnHyperlinkClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                rw.afrikastream.afrikastream.util.Utils.openUrl(requireContext(), text.toString())
            }
        })

    }

    /**
     * Each call creates a new SimpleExoPlayer with adaptive track selection. It attaches the
     * player to the PlayerView, so callers must run it once per view. The false passed with the
     * audio attributes tells ExoPlayer not to manage audio focus itself.
     */
    private fun setUpVideo(){
        val bandwidthMeter = DefaultBandwidthMeter.Builder(requireContext()).build()
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        simplePlayer = ExoPlayerFactory.newSimpleInstance(requireContext(), trackSelector as DefaultTrackSelector)?.apply {
            setAudioAttributes(AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build(), false)
        }
        view!!.findViewById<PlayerView>(R.id.player).player = simplePlayer
        simplePlayer?.playWhenReady = true

        simplePlayer?.addListener(object : Player.EventListener {
            override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
            }

            // The screen is kept awake only while playback is both requested and ready. Ended,
            // buffering, idle and paused states all clear the flag.
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playWhenReady && playbackState == Player.STATE_READY) {
                    activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else if (playWhenReady && playbackState == Player.STATE_ENDED) {
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                } else {
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
            override fun onLoadingChanged(isLoading: Boolean) {
            }

            override fun onRepeatModeChanged(repeatMode: Int) {}
            override fun onPositionDiscontinuity(reason: Int) {}
            override fun onSeekProcessed() {}
        })
        simplePlayer?.addVideoListener(object : VideoListener {
            override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            }

            // The first rendered frame hides both poster views and reports a view to the view
            // model. A resulting VIEW_VIDEO event refreshes the counter through updateViewCount.
            override fun onRenderedFirstFrame() {
                view?.findViewById<ImageView>(R.id.iv_poster)?.visibility = View.GONE
                view?.findViewById<ImageView>(R.id.iv_play_poster)?.visibility = View.GONE
                onVideoViewed()
            }
        })

        // Runs last because it needs simplePlayer to be assigned.
        setupVideoData()
    }

    /**
     * Clears the comment field and keeps the send button in step with it. The button is disabled
     * with the inactive icon while the text is blank, and enabled with the active icon otherwise.
     * It does nothing while the fragment has no context.
     */
    private fun setupEmojiEditText() {
        view!!.findViewById<EmojiEditText>(R.id.et_comment).setText("")

        view!!.findViewById<EmojiEditText>(R.id.et_comment).afterTextChanged { text ->
            context?.let { context ->
                if (text.isNotBlank()) {
                    view!!.findViewById<android.widget.ImageView>(R.id.iv_post_comment).isEnabled = true
                    view!!.findViewById<android.widget.ImageView>(R.id.iv_post_comment).setImageResource(
                        R.drawable.ic_send_comment_active)
                } else {
                    view!!.findViewById<android.widget.ImageView>(R.id.iv_post_comment).isEnabled = false
                    view!!.findViewById<android.widget.ImageView>(R.id.iv_post_comment).setImageResource( R.drawable.ic_send_comment_inactive)
                }
            }
        }
    }

    /**
     * A threshold of 1 makes suggestions appear after one typed character. Typing after '#' asks
     * the view model for tags, typing after '@' asks for user names, and each LiveData result
     * replaces the adapter contents wholesale.
     */
    private fun setupMentionHashtag() {

        hashtagAdapter = HashtagAdapter<HashTag>(requireContext())
        mentionAdapter = MentionAdapter<User>(requireContext())

        view!!.findViewById<EmojiEditText>(R.id.et_comment).setHashtagAdapter(hashtagAdapter)
        view!!.findViewById<EmojiEditText>(R.id.et_comment).setMentionAdapter(mentionAdapter)
        view!!.findViewById<EmojiEditText>(R.id.et_comment).setThreshold(1)

        view!!.findViewById<EmojiEditText>(R.id.et_comment).setHashtagTextChangedListener(object : SocialView.OnChangedListener {
                override fun onChanged(view: SocialView, text: CharSequence) {
                    viewModel.searchTag(text.toString())
                }
            })
        view!!.findViewById<EmojiEditText>(R.id.et_comment).setMentionTextChangedListener(object : SocialView.OnChangedListener {
                override fun onChanged(view: SocialView, text: CharSequence) {
                    // The true flag marks this as the comment-box lookup, unlike the mention
                    // clicks in the title and comments, which pass only the text.
                    viewModel.searchUserName(text.toString(), true)
                }
            })

        // While a finger is on the comment field, the parent is told not to intercept, so the
        // field's own scrolling is not stolen by the NestedScrollView. ACTION_UP hands control
        // back. Returning false lets the field handle the touch normally.
        view!!.findViewById<EmojiEditText>(R.id.et_comment).setOnTouchListener { v, event ->
            if (v.id == com.afrikastream.mtnci.R.id.et_comment) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
        // When focus is lost the keyboard is hidden. In either case focus is requested back on the
        // field and the window switches to pan mode, so the keyboard slides the layout rather than
        // resizing it.
        view!!.findViewById<EmojiEditText>(R.id.et_comment).onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View?, hasFocus: Boolean) {
                    if (!hasFocus) {
                        val imm = v!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        imm?.hideSoftInputFromWindow(v.windowToken, 0)
                    }
                    view!!.findViewById<EmojiEditText>(R.id.et_comment).requestFocus()
                    activity?.apply {
                        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                    }
                }
            }

        // Both observers use viewLifecycleOwner, so they stop delivering when the view is
        // destroyed and are registered again on the next onViewCreated.
        viewModel.searchUsernameLiveData.observe(viewLifecycleOwner, Observer { response ->
            mentionAdapter.clear()
            mentionAdapter.addAll(response)
        })

        viewModel.searchHashtagLiveData.observe(viewLifecycleOwner, Observer { response ->
            hashtagAdapter.clear()
            hashtagAdapter.addAll(response)
        })

    }

    /**
     * Asks an existing player to play; when no player exists this does nothing.
     */
    private fun startPlayer() {
        simplePlayer?.apply {
            playWhenReady = true
            playbackState

        }
    }

    /**
     * Called from onPause, which runs before onDestroyView, so the view is still present. Only
     * playWhenReady is cleared; the prepared media and position are kept for resuming.
     */
    private fun pausePlayer() {
        if (view!!.findViewById<PlayerView>(R.id.player) != null) {
            simplePlayer?.playWhenReady = false
            simplePlayer?.playbackState
        }
    }

    /**
     * Prepares the current video, seeks to the saved position and applies the saved volume when
     * playbackInfo is set. The volume is then forced to 0, overriding the saved level. The final
     * level is whatever the exo_volume_up button's click handler sets.
     */
    private fun setupVideoData() {
        val mainHandler = Handler()
        val mediaSource = getVideoUrl(viewModel.video).let { url ->
            createMediaSource3(requireContext(), mainHandler,
                Uri.parse(url), MainApplication.isCacheEnable())
        }

        simplePlayer?.prepare(mediaSource)

        playbackInfo?.let {
            simplePlayer?.seekTo(it.resumePosition)

            simplePlayer?.let { player ->
                player.volume = it.volumeInfo.volume
            }
        }

        simplePlayer?.playWhenReady = true
        simplePlayer?.volume = 0F
        view!!.findViewById<AppCompatImageButton>(R.id.exo_volume_up).performClick()
    }


    /**
     * Util.inferContentType decides by the URI's file extension: ".mpd" gives DASH, ".m3u8" gives
     * HLS, ".ism" gives SmoothStreaming, and anything else, such as ".mp4", gets a progressive
     * source. The else branch covers values no named branch matches. Every source shares one data
     * source factory whose user agent is built from the app name.
     */
    protected fun createMediaSource3(context: Context, handler: Handler?, uri: Uri, mCache: Boolean): MediaSource {
        val dataSourceFactory = DefaultDataSourceFactory(context, Util.getUserAgent(context, context.getString(R.string.app_name)))
        return when (Util.inferContentType(uri, null)) {
            C.TYPE_DASH -> DashMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
            C.TYPE_SS -> SsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
            C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
            C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
            else -> ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
        }
    }

    /**
     * Whatever title is passed, the toolbar ends up with an empty one.
     */
    override fun setupToolbar(title: Int?, back: Boolean) {
        super.setupToolbar(title, back)
        setToolbarTitle("")
    }

    /**
     * Every Events constant has a branch here. After a like succeeds the button is re-synced
     * silently. After an error it is re-synced with animation, which plays only if the model's
     * userLikedIt still differs from the button's checked state.
     */
    override fun onEvent(event: Events) {
        when (event) {
            Events.LIKE_ERROR -> updateLikes(viewModel.video, true)
            Events.LIKE_SUCCESS -> updateLikes(viewModel.video, false)
            Events.VIEW_VIDEO -> updateViewCount(viewModel.video)
            Events.CREATE_COMMENT -> updateComments(viewModel.video)
            Events.DELETE_VIDEO -> findNavController().navigateUp()
            Events.SHARE_VIDEO -> showShareDialog(viewModel.sharedLink.orEmpty(), viewModel.video)
            Events.MENTION_CLICKED -> viewModel.mentionUser?.tnnUser?.id?.toInt()?.let { openUserProfile(it) }
        }
    }

    fun onViewAllCommentsClick(video: UserVideo) {
        video.id?.let {
            findNavController().navigate(NavGraphDirections.actionGlobalCommentsFragment(it))
        }
    }

    /**
     * Does nothing when the author or its id is missing.
     */
    fun onUserClick(video: UserVideo) {
        video.user?.tnnUser?.id?.toInt()?.let {
            openUserProfile(it)
        }
    }

    fun onVideoViewed() {
        viewModel.viewVideo()
    }

    /**
     * Only asks the view model for a share link; the share sheet opens when SHARE_VIDEO arrives in
     * onEvent.
     */
    fun onShareClick(video: UserVideo) {
        viewModel.shareVideo(video)
    }

    /**
     * A video without an id is sent as 0.
     */
    fun onPreviewClick(video: UserVideo) {
        findNavController().navigate(NavGraphDirections.actionGlobalViewedVideoFragment(video.id ?: 0))
    }

    /**
     * The preview click is rebound on every refresh so it always uses the latest video object.
     */
    fun updateViewCount(video: UserVideo) {
        view!!.findViewById<LinearLayout>(R.id.post_preview_iv).setThrottleOnClickListener { onPreviewClick(video) }

        view!!.findViewById<AppCompatTextView>(R.id.post_preview_value).text = video.viewsCount.toString()
    }

    /**
     * A PlaybackFragment found under its class-name tag is closed so two players do not run at
     * once. playbackInfo is updated in place with the current position, and with either a mute
     * flag (volume 0) or the current volume, before it is attached. Request code 10071 is the one
     * handleFullScreenPlayerResult checks for.
     */
    fun onFullPlayerClick() {
        val video = viewModel.video
        val videoList = listOf(video)
        if (videoList.isNotEmpty()) {
            // Stop PlaybackFragment previously launched if exists
            (activity?.supportFragmentManager?.findFragmentByTag(PlaybackFragment::class.java.simpleName))
                .let { fragment -> (fragment as? PlaybackFragment)?.closeFragment() }

            Intent(activity, FullScreenPlayerActivity::class.java).apply {
                putParcelableArrayListExtra("CURRENT_VIDEO_LIST_KEY", ArrayList(videoList))
                putExtra("CURRENT_VIDEO_ID_KEY", video.id)
                playbackInfo?.let {
                    simplePlayer?.let { player ->
                        val volume = player.volume
                        if (volume == 0f) it.volumeInfo.setMute(true) else it.volumeInfo.volume = volume
                        it.resumePosition = player.currentPosition
                    }
                    putExtra("CURRENT_PLAYBACK_INFO_KEY", it)
                }

                startActivityForResult(this, 10071)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleFullScreenPlayerResult(requestCode, resultCode, data)
    }

    /**
     * Only acts on request 10071 with RESULT_OK and data. playbackInfo is replaced only when the
     * returned list is present, then the player seeks to its position and takes its volume, or 0
     * if muted. Action 1 opens comments and action 2 opens the report screen. Any other value,
     * including the default 0, does nothing, and a missing id (-1) skips navigation. Navigation is
     * posted to run after this callback returns.
     */
    private fun handleFullScreenPlayerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 10071 && resultCode == Activity.RESULT_OK && data != null) {
            val videoId = data.getIntExtra("CURRENT_VIDEO_ID_KEY", -1)
            val videoList = data.getParcelableArrayListExtra<UserVideo?>("CURRENT_VIDEO_LIST_KEY")
            videoList?.apply {
                playbackInfo = data.getParcelableExtra<PlaybackInfo?>("CURRENT_PLAYBACK_INFO_KEY")
                playbackInfo?.let {
                    simplePlayer?.seekTo(it.resumePosition)
                    simplePlayer?.volume = if (it.volumeInfo.isMute) 0f else it.volumeInfo.volume

                }
            }

            when(data.getIntExtra("FULLSCREEN_PLAYER_ACTION_KEY", 0)) {
                1 -> {
                    if (videoId >= 0) {
                        Handler().post {
                            findNavController().navigate(NavGraphDirections.actionGlobalCommentsFragment(videoId))
                        }
                    }
                }

                2 -> {
                    if (videoId >= 0) {
                        Handler().post {
                            findNavController().navigate(NavGraphDirections.actionGlobalReportPostFragment(videoId))
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the owner menu for the user's own video, otherwise the post menu.
     */
    fun onOptionsClick(video: UserVideo) {
        // The owner menu is chosen when the signed-in user's id equals the video's userId.
        if (rw.afrikastream.afrikastream.models.User.get()?.id == video.userId) {
            showMenuMyVideoDialog()
        } else {
            showMenuDialog(video)
        }
    }

    /**
     * The dialog that is shown is the one returned by newInstance. Its callback is attached after
     * show, which still works because a menu choice can only come later. activity!! throws if the
     * fragment is no longer attached.
     */
    private fun showMenuDialog(video: UserVideo) {
        VideoPostDialogFragment().apply {
            newInstance(null).apply {
                show(this@SingleVideoDialogFragment.activity?.supportFragmentManager!!, "Menu_dialog_fragment")
                menuDialogCallback(object : VideoPostDialogFragment.MenuDialogCallback {
                    override fun onClickMenu(meuItemId: Int?) {
                        onMenuClicked(meuItemId, video)
                    }

                })
            }
        }
    }

    /**
     * Only menu item 3 is handled: it opens the report screen, and only when the video has an id.
     */
    private  fun onMenuClicked(meuItemId: Int?, video: UserVideo) {
        video.id.let {
            when (meuItemId) {
                3 -> {
                    it?.let {
                        findNavController().navigate(NavGraphDirections.actionGlobalReportPostFragment(it))
                    }
                }
            }
        }
    }

    /**
     * Item 1 asks for delete confirmation. Item 2 opens the editor with the id as a string, the
     * title or empty text, and the URL.
     */
    private fun showMenuMyVideoDialog() {
        val video = viewModel.video
        MenuMyVideoDialogFragment().apply {
            newInstance(null).apply {
                show(this@SingleVideoDialogFragment.activity?.supportFragmentManager!!, "Menu_my_video_dialog_fragment")
                menuMyVideoDialogCallback(object : MenuMyVideoDialogFragment.MenuMyVideoDialogCallback {
                    override fun onClickVideoMenu(meuItemId: Int?) {
                        when (meuItemId) {
                            1 -> showConfirmDeleteDialog()
                            2 -> {
                                this@SingleVideoDialogFragment.findNavController().navigate(NavGraphDirections.actionGlobalEditVideoFragment(video.id.toString(), video.title.orEmpty(), video.url))
                            }
                        }
                    }

                })
            }
        }
    }

    /**
     * Only confirmation item 2 deletes; the view model then sends DELETE_VIDEO, and onEvent leaves
     * this screen.
     */
    private fun showConfirmDeleteDialog() {
        ConfirmDeleteDialogFragment().apply {
            newInstance(null).apply {
                show(this@SingleVideoDialogFragment.activity?.supportFragmentManager!!, "Confirm_delete_dialog_fragment")
                confirmDeleteDialogCallback(object : ConfirmDeleteDialogFragment.ConfirmDeleteDialogCallback {
                    override fun onClickConfirmDeleteMenu(meuItemId: Int?) {
                        when(meuItemId) {
                            2 -> {
                                this@SingleVideoDialogFragment.viewModel.deleteVideo()
                            }
                        }
                    }

                })
            }
        }
    }

    /**
     * Opens the own-profile screen when the id is the signed-in user's, otherwise the other-user
     * profile. Without a signed-in user nothing happens.
     */
    private fun openUserProfile(userId: Int) {
        rw.afrikastream.afrikastream.models.User.get()?.let {
            findNavController().navigate(if (userId == it.id) NavGraphDirections.globalActionFragmentProfile() else NavGraphDirections.actionGlobalOtherProfileFragment(userId))
        }
    }

    fun onCommentClick(video: UserVideo) {
        video.id?.let {
            findNavController().navigate(NavGraphDirections.actionGlobalCommentsFragment(it))
        }
    }

    /**
     * Sets the counter text and re-attaches the tap listener. Every tap, liking or unliking, goes
     * to viewModel.likeVideo, which decides the outcome.
     */
    fun updateLikes(video: UserVideo, animate: Boolean = false) {
        view!!.findViewById<AppCompatTextView>(R.id.post_like_value).text = video.likesCount.toString()

        view!!.findViewById<SparkButton>(R.id.post_like_iv).setEventListener(object : SparkEventListener{
            override fun onEvent(button: ImageView?, buttonState: Boolean) {
                onLikeClick()
            }

            override fun onEventAnimationEnd(button: ImageView?, buttonState: Boolean) {
            }

            override fun onEventAnimationStart(button: ImageView?, buttonState: Boolean) {

            }
        })

        // The button changes only when its checked state differs from the model, and animates only
        // when animate is true. A null userLikedIt counts as not liked.
        val query: Boolean? = video.userLikedIt
        if (query == true) {
            if (query == view!!.findViewById<SparkButton>(R.id.post_like_iv).isChecked) return
            view!!.findViewById<SparkButton>(R.id.post_like_iv).isChecked = true
            if (!animate) {
                return
            }
        } else {
            if (!view!!.findViewById<SparkButton>(R.id.post_like_iv).isChecked) return
            view!!.findViewById<SparkButton>(R.id.post_like_iv).isChecked = false
            if (!animate) {
                return
            }
        }
        // Reached only when the checked state was just changed and animate is true.
        view!!.findViewById<SparkButton>(R.id.post_like_iv).playAnimation()

    }

    fun onLikeClick() {
        viewModel.likeVideo()
    }

    /**
     * Builds plain text from the share_video format string, filled with the title, two app strings
     * and the link, and opens the system chooser.
     */
    private fun showShareDialog(link: String, video: UserVideo) {
        val sharingIntent = Intent(Intent.ACTION_SEND)
        sharingIntent.type = "text/plain"
        val shareBody = getString(R.string.share_video,
            video.title, getString(R.string.biso_na_biso),
            getString(R.string.app_name), link)

        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        startActivity(Intent.createChooser(sharingIntent, "Partager la vidéo"))
    }

    /**
     * The first two comments fill two fixed slots, and a slot with no comment is hidden. The
     * comment box is reset through setupEmojiEditText. That is also how the field is cleared after
     * CREATE_COMMENT, since this method runs again for that event.
     */
    fun updateComments(item: UserVideo) {
        view!!.findViewById<AppCompatTextView>(R.id.post_comment_value).text = item.commentsCount.toString()

        item.comments?.getOrNull(0)?.let {
            view!!.findViewById<View>(R.id.comment_first).visible()
            bindComment(view!!.findViewById<View>(R.id.comment_first), it)
        } ?: view!!.findViewById<View>(R.id.comment_first).gone()

        item.comments?.getOrNull(1)?.let {
            view!!.findViewById<View>(R.id.comment_second).visible()
            bindComment(view!!.findViewById<View>(R.id.comment_second), it)
        } ?: view!!.findViewById<View>(R.id.comment_second).gone()

        // Set Avatar Uri from the Auth User
        val avatarUrl = rw.afrikastream.afrikastream.models.User.get()?.photo ?: ""
        GlideApp.with(view!!.findViewById<ImageView>(R.id.add_comment_avatar))
            .load(avatarUrl).circleCrop()
            .placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(view!!.findViewById<ImageView>(R.id.add_comment_avatar))

        setupEmojiEditText()

        view!!.findViewById<android.widget.ImageView>(R.id.iv_post_comment).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Blank text is ignored; otherwise the text goes to the view model and the
                // keyboard is hidden. The field itself is cleared later, when CREATE_COMMENT
                // re-runs updateComments.
                view!!.findViewById<EmojiEditText>(R.id.et_comment).text.toString().let { content ->
                    if (content.isBlank()) return

                    addComment(content)

                    hideKeyboard(view!!.findViewById<EmojiEditText>(R.id.et_comment))
                }
            }
        })
    }

    fun addComment(comment: String) {
        viewModel.createComment(comment)
    }

    /**
     * When the slot has its own name view, the name goes there and an empty name is passed into
     * the "{0} {1}" template, so the name is not shown twice. Mention, hashtag and link taps
     * behave as they do in the title.
     */
    private fun bindComment(parentView: View, comment: Comment) {
        GlideApp.with(parentView.findViewById<AppCompatImageView>(R.id.comment_avatar))
            .load(comment.user?.tnnUser?.userPhotoThumb)
            .circleCrop().placeholder(R.drawable.user)
            .error(R.drawable.user)
            .into(parentView.findViewById<AppCompatImageView>(R.id.comment_avatar))

        var userName = comment.user?.tnnUser?.nickName ?: ""
        val commentText = comment.comment ?: ""

        // With a separate name view, the name is left out of the formatted text
        if (parentView.findViewById<AppCompatTextView>(R.id.comment_user_name) != null) {
            parentView.findViewById<AppCompatTextView>(R.id.comment_user_name).text = userName
            userName = ""
        }

        val formattedContent = Utils.formatTextWithRules(
            requireContext(),
            "{0} {1}",
            userName, R.style.BisoFeedCommentTitleStyle,
            commentText, R.style.BisoFeedCommentStyle,
            R.style.BisoFeedMentionStyle
        )
        parentView.findViewById<SocialTextView>(R.id.comment_text).setText(formattedContent, TextView.BufferType.SPANNABLE)
        parentView.findViewById<SocialTextView>(R.id.comment_text).setOnMentionClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                viewModel.searchUserName(text.toString())
            }
        })
        parentView.findViewById<SocialTextView>(R.id.comment_text).setOnHashtagClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                findNavController().navigate(
                    NavGraphDirections.actionGlobalBisoSearch(text.toString())
                )
            }
        })
        parentView.findViewById<SocialTextView>(R.id.comment_text).setOnHyperlinkClickListener(object : SocialView.OnClickListener {
            override fun onClick(view: SocialView, text: CharSequence) {
                rw.afrikastream.afrikastream.util.Utils.openUrl(requireContext(), text.toString())
            }
        })
    }

    /**
     * Pauses before the base class pauses, so playback stops as soon as the screen leaves the
     * foreground.
     */
    override fun onPause() {
        pausePlayer()
        super.onPause()
    }

    /**
     * Releases the decoder and network resources and drops the reference; the next onViewCreated
     * builds a new player.
     */
    override fun onDestroyView() {
        simplePlayer?.release()
        simplePlayer = null
        super.onDestroyView()
    }

    /**
     * Results the view model reports back; each one has a matching branch in onEvent.
     */
    enum class Events {
        LIKE_SUCCESS,
        LIKE_ERROR,
        VIEW_VIDEO,
        CREATE_COMMENT,
        DELETE_VIDEO,
        SHARE_VIDEO,
        MENTION_CLICKED
    }
}
