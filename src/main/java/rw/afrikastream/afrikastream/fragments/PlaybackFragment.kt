package rw.afrikastream.afrikastream.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Icon
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.Rational
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.annotation.DrawableRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import cn.iwgang.countdownview.CountdownView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import com.bumptech.glide.Glide
import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.varunest.sparkbutton.SparkEventListener

import io.paperdb.Paper

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_playback.*

import org.apache.commons.text.WordUtils

import rw.afrikastream.afrikastream.BaseActivity
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.ContentAdapter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.chrome_cast.GoogleCastRouteDialogFactory
import rw.afrikastream.afrikastream.extensions.falseIfNull
import rw.afrikastream.afrikastream.extensions.gone
import rw.afrikastream.afrikastream.extensions.invisible
import rw.afrikastream.afrikastream.extensions.toPx
import rw.afrikastream.afrikastream.extensions.visible
import rw.afrikastream.afrikastream.fragments.content.ContentFragment
import rw.afrikastream.afrikastream.fragments.playback.BaseMediaPlayerFragment
import rw.afrikastream.afrikastream.fragments.playback.PlaybackFragmentViewModel
import rw.afrikastream.afrikastream.listeners.OnSwipeTouchListener
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.ContentCategoryResponse
import rw.afrikastream.afrikastream.models.CurrentlyWatching
import rw.afrikastream.afrikastream.models.DataUsageTracker
import rw.afrikastream.afrikastream.models.Flags
import rw.afrikastream.afrikastream.models.LiveStream
import rw.afrikastream.afrikastream.models.Season
import rw.afrikastream.afrikastream.models.StreamingInfo
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.models.Video
import rw.afrikastream.afrikastream.util.AppThemeUtility
import rw.afrikastream.afrikastream.util.Connectivity
import rw.afrikastream.afrikastream.util.Util
import rw.afrikastream.afrikastream.util.updateTimeLeftWorker
import rw.afrikastream.afrikastream.views.CustomCountDownView
import rw.afrikastream.afrikastream.views.GridDividerDecoration
import rw.afrikastream.afrikastream.views.VideoControllerView
import rw.afrikastream.afrikastream.work.SaveLastWatchedVideo

/**
 * Playback Fragment
 */
class PlaybackFragment : BaseMediaPlayerFragment<PlaybackFragmentViewModel, PlaybackFragment.Events>(), ContentFragment.ContentActions,
    ContentAdapter.onContentClickListener, CountdownView.OnCountdownEndListener, CountdownView.OnCountdownIntervalListener,
    CustomCountDownView.onTimeUpdateListener {

    private val TAG = "PlaybackFragment"

    /**
     * @mCurrentContent
     * Its a current content that should be played
     * @mMainContent
     * Its a content that is clicked in the app to open the video player.
     * e.g: when playing a movie mCurrentContent and mMainContent remain the same,
     * but if user find a video that was in Video Categories then user can continue playing
     * the video in the player it here when mMainContent will be a category and mCurrentContent
     * would be a video. So video would appear as currently playing and onwards.
     */
    var mCurrentContent: Content? = null
    var mMainContent: Content? = null
    /**
     * Category passed in the arguments. When it already carries items they are listed directly;
     * otherwise mCategoryCode is used to fetch contents.
     */
    private var mCategory: ContentCategory? = null
    /**
     * Code of mCategory, or of mMainContent when the category or its code is missing. A code
     * starting with the prefix tested in onCreate turns on mFreeMode and shows the logo in bindUI.
     */
    private var mCategoryCode: String? = null
    /**
     * Refreshed from StreamingInfo.get() by checkRequirements and setTimer. onEnd reads its last
     * payment plan to decide whether to stop the stream.
     */
    private var mStreamingInfo: StreamingInfo? = null

    /**
     * Host activity, cast in onAttach and cleared in onDetach. Every call through it is
     * null-checked, so callbacks after detach do nothing.
     */
    private var mListener: ActionsListener? = null
    /**
     * Replaced by a new adapter on every displayRecommendations call and released in onDestroy.
     */
    private var mRecommendationsAdapter: ContentAdapter? = null
    /**
     * Index into mRecommendations of the item being played. playNextVideo and playPrevVideo wrap
     * it around both ends of the list.
     */
    private var mCurrentlyPlaying: Int = 0
    /**
     * Rebuilt by setPlayerUI and setPlayerUri for each played content, so its radio mode matches
     * whether the content is a live stream.
     */
    private var mVideoController: VideoControllerView? = null
    private var mContext: Context? = null
    /**
     * Held apart from activity so it can be nulled in onDestroyView and onDestroy. Each use goes
     * through a null check or a safe call.
     */
    internal var mAttachedActivity: Activity? = null
    /**
     * Read from IS_KIDS_MODE_KEY. It picks the theme in onCreateView, the icons and fonts in
     * bindUI, the adapter style and the share text template.
     */
    private var isKidsMode: Boolean = false
    /**
     * True while the floating mini player is shown. minimizePlayer sets it, restorePlayer clears
     * it, and swipes, taps, the back key and showVideoControls all branch on it.
     */
    var mIsVideoMinimized: Boolean = false
    /**
     * Set by handleResumeInstance when both a saved position and a current content were passed.
     * bindUI then starts non-season content at once instead of waiting for the cover's play
     * button.
     */
    private var mIsResumed: Boolean = false
    /**
     * Mirrors the last pause or start call. The mini player's play/pause button toggles on it.
     */
    private var mVideoPaused: Boolean = false
    /**
     * Written by the cast status callback in loadChromeCastRemoteMedia.
     */
    var mIdleReason: Int = 0
    /**
     * Lets setFullScreenForFirstTimeVideo act only on the first non-live content played by this
     * instance.
     */
    private var mIsFirstTimeVideoPlayed: Boolean = true

    /**
     * Created in bindUI only on API 26 and newer, where PictureInPictureParams exists. It stays
     * null on older devices, so every use is a safe call.
     */
    private var mPictureInPictureParamsBuilder: PictureInPictureParams.Builder? = null
    /**
     * When true, setTimer sets up no countdown and checkRequirements skips the streaming allowance
     * check.
     */
    private var mFreeMode: Boolean = false
    /**
     * Updated in onPictureInPictureModeChanged. setTimer and restorePlayer keep the timer icon
     * hidden while this is true.
     */
    private var isInPictureInPictureMode = false

    //Picture in Picture Mode Actions Variables
    private val mForward = "Forward"
    /**
     * Titles of the rewind and forward picture-in-picture actions, passed to
     * updatePictureInPictureActions.
     */
    private val mRewind = "Rewind"
    /**
     * Registered only while in picture-in-picture mode, to receive the broadcasts sent by the
     * action buttons.
     */
    private var mReceiver: BroadcastReceiver? = null
    /**
     * Obtained in onCreate and cleared in onDestroy. A non-null castSession on it means playback
     * goes to the cast device instead of the local player.
     */
    private var chromeCastRemoteController: ChromeCastRemoteController? = null

    private var wifiStateReceiver: BroadcastReceiver? = null
    /**
     * Created in bindUI and disabled in onDestroyView, so the sensor stops driving the requested
     * orientation once the view is gone.
     */
    private var mOrientationEventListener: OrientationEventListener? = null
    /**
     * Cast media client and callback registered by loadChromeCastRemoteMedia. They are kept so the
     * callback can be unregistered before a new one is added, and again in onDestroy.
     */
    private var mRemoteMediaClient: RemoteMediaClient? = null
    private var mRemoteMediaCallback: RemoteMediaClient.Callback? = null

    companion object {

        /**
         * Argument keys written by the newInstance builders and read back in onCreate.
         */
        val MAIN_CONTENT_KEY = "content_to_play"
        val CURRENT_CONTENT_KEY = "current_content_to_play"
        val CATEGORY_KEY = "content_category"
        val IS_KIDS_MODE_KEY = "content_is_kids"

        /**
         * Argument key for a resume position in milliseconds. newInstance never writes 0, so a
         * missing key reads as the default -1.
         */
        val LAST_PLAYBACK_POSITION = "position_of_content"
        /**
         * Name of the Paper book holding playback positions in milliseconds, one entry per
         * content, keyed by remoteId as a string.
         */
        val LAST_PLAYBACK_POSITIONS_KEY = "last_playback_positions"
        /**
         * Image codes passed to content.getImage. The cover uses pos_4; the player placeholder
         * uses pos_6 for a Video and pos_5 for anything else.
         */
        private val POSITION_FOUR_COVER = "pos_4"
        private val POSITION_SIX_COVER = "pos_6"
        private val POSITION_FIVE_COVER = "pos_5"

        /**
         * Broadcast action and extra name that the picture-in-picture buttons send and
         * createMediaControlReceiver reads.
         */
        private val ACTION_MEDIA_CONTROL = "media_control"
        private val EXTRA_CONTROL_TYPE = "control_type"
        /**
         * PendingIntent request codes. PendingIntents that differ only in extras count as the same
         * intent, so distinct codes keep the rewind, play/pause and forward actions apart.
         */
        private val REQUEST_PLAY = 1
        private val REQUEST_PAUSE = 2
        private val REQUEST_FORWARD = 4
        private val REQUEST_REWIND = 5
        private val REQUEST_INFO = 3
        /**
         * Values carried in EXTRA_CONTROL_TYPE and matched in createMediaControlReceiver. They
         * equal the matching request codes.
         */
        private val CONTROL_TYPE_PLAY = 1
        private val CONTROL_TYPE_PAUSE = 2
        private val CONTROL_TYPE_FORWARD = 4
        private val CONTROL_TYPE_REWIND = 5

        /**
         * Builds a fragment that can resume. currentContent is stored only when non-null and
         * position only when non-zero, so handleResumeInstance finds the default -1 or no current
         * content and does not resume.
         */
        fun newInstance(
            mainContent: Content?,
            contentCategory: ContentCategory?,
            position: Int,
            currentContent: Content?
        ): PlaybackFragment {
            val fragment = PlaybackFragment()
            val args = Bundle()

            if (currentContent != null) {
                args.putSerializable(CURRENT_CONTENT_KEY, currentContent)
            }

            args.putSerializable(MAIN_CONTENT_KEY, mainContent)
            args.putSerializable(CATEGORY_KEY, contentCategory)

            // For example, 90000 is stored and 0 is left out.
            if (position != 0) {
                args.putInt(LAST_PLAYBACK_POSITION, position)
            }

            fragment.arguments = args
            return fragment
        }

        /**
         * Builds a fragment for content opened from a list, with no resume data. Kids mode selects
         * the theme and styling.
         */
        fun newInstance(
            content: Content?,
            category: ContentCategory?,
            isKidsMode: Boolean
        ): PlaybackFragment {
            val fragment = PlaybackFragment()
            val args = Bundle()
            args.putSerializable(MAIN_CONTENT_KEY, content)
            args.putSerializable(CATEGORY_KEY, category)
            args.putBoolean(IS_KIDS_MODE_KEY, isKidsMode)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created through the InjectorUtils factory with the fragment's context, and scoped to this
     * fragment.
     */
    override val viewModel: PlaybackFragmentViewModel by viewModels {
        InjectorUtils.providePlaybackFragmentViewModelFactory(
            requireContext()
        )
    }

    /**
     * Backing list for the recommendations adapter. displayRecommendations clears and refills it,
     * and mCurrentlyPlaying indexes into it.
     */
    private val mRecommendations = ArrayList<Content>()

    /**
     * The root view takes focus so its key listener receives the back key. Back is then handled in
     * layers, from the most expanded state down to closing.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //Request focus for for key event
        view?.isFocusableInTouchMode = true
        // Without focus in touch mode the view would not receive key events, and back would go
        // straight to the activity.
        view?.requestFocus()

        //Check key pressed event to exit fragment
        view?.setOnKeyListener { v, keyCode, event ->
            Log.d(TAG, "onKey Back listener is working!!!")
            // Only key-down is handled. Key-up and other keys fall through to false.
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_BACK -> {
                        // With a cast session active, back closes the player entirely instead of
                        // minimizing, even from fullscreen.
                        if (chromeCastRemoteController != null && chromeCastRemoteController!!.castSession != null) {
                            if (mListener != null) {
                                mListener!!.onPlaybackFragmentClose()
                            }
                            return@setOnKeyListener true
                        }
                        // Fullscreen is left first and portrait is forced. The orientation
                        // listener hands control back to the sensor once the device is held
                        // upright.
                        if (getFullscreenOn()) {
                            setFullscreen(false)
                            mAttachedActivity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
                            return@setOnKeyListener true
                        } else if (!mIsVideoMinimized && this.cover?.visibility == View.GONE) {
                            // From the full player with the cover hidden, back shrinks the player
                            // into the floating mini player instead of closing.
                            minimizePlayer()
                            return@setOnKeyListener true
                        } else if (this.cover?.visibility == View.VISIBLE) {
                            // On the cover, back closes the fragment only when a listener is
                            // attached; otherwise it falls through to false.
                            if (mListener != null) {
                                closeFragment()
                                return@setOnKeyListener true
                            }
                        }
                    }
                }
            }
            // False leaves the key to default handling; for example, back on an already minimized
            // player ends up here.
            false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mAttachedActivity = activity
        mContext = context

        // Fails at attach time when the host cannot receive the callbacks this fragment relies on.
        if (context is ActionsListener) {
            mListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement Playback Fragment ActionsListener")
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape enters fullscreen and portrait leaves it. Other values, such as an undefined
        // orientation, change nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullscreen(true)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setFullscreen(false)
        }
    }

    override fun onContentClick(content: Content?, category: ContentCategory?) {

        // Null or unavailable items only show a coming-soon message and leave playback as it is.
        if (content != null && content.isAvailable) {
            //We can just update the current playing content if any content
            //clicked on a category, it should just update the mCurrent content.
            mCurrentContent = content
            //Get its position and update UI
            mCurrentlyPlaying = viewModel.getCurrentlyPlayingPosition(content, mRecommendations)
            mRecommendationsAdapter?.setCurrentlyPlaying(mCurrentlyPlaying)

            //Also play the content
            //then play the video clicked
            //we need to check the state if in the middle of the video
            //or at cover page. so lets get constraint cover
            val cover = this.cover
            // While the cover is still shown, the clicked item is passed through getContentToPlay
            // with the fragment arguments, and the method returns early if that gives no result.
            // Once playback is under way, the clicked item itself is played.
            val contentToPlay: Content = if (cover != null && cover.visibility == View.VISIBLE) {
                //Cover is visible we need to get current content and return it if its a season then
                mCurrentContent?.let { viewModel.getContentToPlay(it, arguments) } ?: return
            } else {
                content
            }

            playContent(contentToPlay)
        } else {
            BaseActivity.showMessage(mAttachedActivity, getString(R.string.coming_soon))
        }
    }

    /**
     * Menu options on content items are not handled by this fragment.
     */
    override fun onContentOptions(content: Content, menuItem: MenuItem) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and so its fields, across configuration changes such as rotation,
        // so onCreate and onDestroy do not run on each turn.
        setRetainInstance(true)
        //initialize chrome cast init
        chromeCastRemoteController = ChromeCastRemoteController.getInstance(activity)
        if (arguments != null) {
            // Arguments hold Serializable contents. An absent key yields null, and the casts are
            // nullable.
            mMainContent = arguments?.getSerializable(MAIN_CONTENT_KEY) as Content?
            mCurrentContent = arguments?.getSerializable(CURRENT_CONTENT_KEY) as Content?
            mCategory = arguments?.getSerializable(CATEGORY_KEY) as ContentCategory?
            isKidsMode = arguments?.getBoolean(IS_KIDS_MODE_KEY).falseIfNull()

            // Taken from the category when it has a code, otherwise from the main content's
            // categoryCode; it may stay null.
            var categoryCode: String? = null

            mCategory?.let {
                categoryCode = it.code
            }

            if (mCategory == null || categoryCode == null) {
                if (mMainContent != null) {
                    categoryCode = mMainContent?.categoryCode
                }
            }

            mCategoryCode = categoryCode
            if (mCategoryCode != null) {
                // Category codes with this prefix mark free content, which skips the countdown and
                // the streaming allowance check.
                if (mCategoryCode!!.startsWith("mtn")) {
                    mFreeMode = true
                }
            }
            val bundle = requireArguments()
            // Must run after mCurrentContent is read, because resuming depends on a current
            // content being present.
            handleResumeInstance(bundle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The theme is applied through a cloned inflater, so only this fragment's views get the
        // kids or adult style.
        val themeValue = if (isKidsMode) R.style.AppKidsTheme else R.style.AppAdultsTheme
        val kidsThemeWrapper = ContextThemeWrapper(activity, themeValue)
        val localInflater = inflater.cloneInContext(kidsThemeWrapper)

        return localInflater.inflate(R.layout.fragment_playback, container, false)
    }

    override fun onDestroy() {
        // The position is saved before teardown so the next open can resume. The portrait request
        // undoes a landscape lock left by fullscreen.
        saveLastVideoPosition()
        mAttachedActivity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        mRecommendationsAdapter = null
        mAttachedActivity = null
        // Unregisters the cast status callback so the media client stops calling into a destroyed
        // fragment.
        mRemoteMediaCallback?.let { mRemoteMediaClient?.unregisterCallback(it) }
        mRemoteMediaCallback = null
        mRemoteMediaClient = null
        chromeCastRemoteController = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Disables the sensor listener, which would otherwise keep changing the activity's
        // requested orientation after the view is gone.
        mOrientationEventListener?.disable()
        mOrientationEventListener = null
        mVideoController = null
        mAttachedActivity = null
        mContext = null
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
        mListener = null
    }

    /**
     * Runs when the remaining streaming time reaches zero. Playback pauses at once. The stream is
     * stopped and the time-up alert requested only when a last payment plan exists and has auto
     * renewal off; when mStreamingInfo itself is null the let block is skipped and the stream is
     * stopped too.
     */
    override fun onEnd(cv: CountdownView) {
        //Time is up. pause the stream and get users to renew package or appropriate
        pause()

        //Log failed request as playback fragment seems to be failing.
        rw.afrikastream.afrikastream.util.Events.log(rw.afrikastream.afrikastream.util.Events.Type.TIME_UP.toString())

        //check activity
        if (activity == null) return

        //If the last plan has auto renewal then do not stop the stream
        mStreamingInfo?.let {
            val lastPaymentPlan = it.last_payment_plan
            // A missing plan or one with auto renewal returns here, leaving the player paused but
            // not stopped and showing no alert.
            if (lastPaymentPlan == null || lastPaymentPlan.isAppRenewalOn) return
        }

        //Stop the stream
        stopPlayer()

        mListener?.showTimeIsUpAlert(mCurrentContent)
    }

    /**
     * Called by the countdown every TIMER_INTERVAL ms with the time left. When the left share of
     * mActiveTime first falls into one of three bands, it pauses, shows a one-off usage dialog and
     * sends an SMS notification through the view model.
     */
    @SuppressLint("StringFormatInvalid")
    override fun onInterval(cv: CountdownView, remainTime: Long) {

        //check if activity is still visible or really the dialog could exist
        if (activity == null) return

        //calculate data used by a user and by customer
        val totalTimeInMins = mActiveTime / 1000 / 60
        // Both are whole minutes from integer division. For example, mActiveTime 600000 ms and
        // remainTime 270000 ms give 10 and 4.
        val timeLeftInMins = remainTime / 1000 / 60

        // Fraction of time left; 4 / 10 = 0.4 in that example.
        val percentageTimeLeft = timeLeftInMins.toDouble() / totalTimeInMins
        // 100 minus the left percentage, rounded up, which is the share used: ceil(100 - 40) =
        // 60.0, shown as "60.0%".
        val percentageLeftRounded = Math.ceil(100 - percentageTimeLeft * 100)
        val percentageLeft = "$percentageLeftRounded%"
        // Minutes used and minutes left, formatted by Util.secondsToMinutes from whole seconds.
        val minsUsed = Util.secondsToMinutes(((mActiveTime - remainTime) / 1000).toInt(), true)
        val minsLeft = Util.secondsToMinutes((remainTime / 1000).toInt(), false)

        //this is a times the MaterialDialog will be initalized
        val mLimitDialog: MaterialDialog.Builder? =
            context?.let { context ->
                MaterialDialog.Builder(context)
                    .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                    .contentColor(if (AppThemeUtility.isDarkTheme()) -0x1 else Color.parseColor("#333333"))
                    .title(getString(R.string.message))
                    .content(getString(R.string.time_consumed_alert, percentageLeft, minsUsed, minsLeft))
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        // Every band pauses before showing its dialog, so the positive button
                        // dismisses it and resumes playback.
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            dialog.dismiss()
                            start()
                        }
                    })

            }

        // Set when a band dialog is shown on this tick; it triggers the SMS notification at the
        // end.
        var showDialog = false

        // One stored flag per band in the default Paper book, true when never written. Each is
        // written false once its dialog shows, so that band is skipped as long as the stored value
        // stays false.
        val dataUsage50 = Paper.book().read("data_usage_50", true)
        val dataUsage25 = Paper.book().read("data_usage_25", true)
        val dataUsage10 = Paper.book().read("data_usage_10", true)

        // First band: left share in (0.40, 0.50], armed while mNextALertPercentage is 0.50.
        // Showing it arms the 0.25 band.
        if (mNextALertPercentage == 0.50 && percentageTimeLeft <= 0.50 && percentageTimeLeft > 0.40) {

            if (dataUsage50) {
                mNextALertPercentage = 0.25
                pause()

                showDialog = true

                mLimitDialog?.positiveText(getString(R.string.ok))

                showDataUsageDialog(mLimitDialog)

                //Reset TimeLeft Counter for 50% usage
                Paper.book().write("data_usage_50", false)
            }

        } else if (mNextALertPercentage == 0.25 && percentageTimeLeft <= 0.25 && percentageTimeLeft > 0.10) {
            // Second band: left share in (0.10, 0.25]. Showing it arms the 0.10 band.
            if (dataUsage25) {
                //Reset TimeLeft Counter for 25% usage
                mNextALertPercentage = 0.10
                pause()

                showDialog = true

                //Display a dialog now
                mLimitDialog?.positiveText(getString(R.string.ok))

                //Display right dialog
                showDataUsageDialog(mLimitDialog)

                Paper.book().write("data_usage_25", false)
            }

        } else if (mNextALertPercentage == 0.10 && percentageTimeLeft <= 0.10 && percentageTimeLeft > 0.05) {
            // Third band: left share in (0.05, 0.10]. The value -1.0 matches no band afterwards,
            // so no later alert follows.
            if (dataUsage10) {
                //Reset TimeLeft Counter for 10% usage
                mNextALertPercentage = -1.0
                pause()

                showDialog = true

                // The last dialog also offers renewal. That pauses, minimizes the player and asks
                // the host to open the bundle page for the current content.
                mLimitDialog?.positiveText(getString(R.string.close))
                mLimitDialog?.negativeText(getString(R.string.renew_last_subscription))
                mLimitDialog?.onNegative(object : MaterialDialog.SingleButtonCallback {
                    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                        this@PlaybackFragment.onPause()
                        minimizePlayer()
                        mCurrentContent?.let {
                            mListener?.onShowBundlePageFromPlayback(it)
                        }
                        dialog.dismiss()
                    }
                })

                //Display right dialog
                showDataUsageDialog(mLimitDialog)

                Paper.book().write("data_usage_10", false)
            }
        }

        // Sent only on a tick that showed a band dialog, with the same three formatted values.
        if (showDialog)
            viewModel.sendSMSNotification(percentageLeft, minsUsed, minsLeft)

    }

    override fun onPause() {
        // Drops the cast session listeners added in onResume, so a paused fragment no longer
        // reacts to sessions starting or ending.
        chromeCastRemoteController?.removeOnSessionStartedListener()
        chromeCastRemoteController?.removeOnSessionEndedListener()
        chromeCastRemoteController?.removeRestartSessionListenet()

        // Goes through pause, so the position is saved and the countdown and data tracking stop
        // while the fragment is not in the foreground.
        if (isPlaying) {
            pause()
        }

        super.onPause()
    }

    /**
     * Leaving picture-in-picture restores the timer icon and unregisters the action receiver.
     * Entering it hides every control, keeps only the video, registers the receiver and resumes
     * playback.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        this.isInPictureInPictureMode = isInPictureInPictureMode
        Log.d(TAG, "isInPictureInPictureMode: $isInPictureInPictureMode")
        if (!isInPictureInPictureMode) {
            //Show the timer icon again
            timerIcon?.visible()
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered; that case is logged and ignored.
            try {
                if (mReceiver != null && activity != null) {
                    requireActivity().unregisterReceiver(mReceiver)
                }
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }

            mReceiver = null
        } else {
            //Hide video controls and timer icon
            hideViewControls()
            timerIcon?.invisible()
            //Show Video View
            showVideoView()

            // A new receiver on each entry, paired with the unregister on exit.
            mReceiver = createMediaControlReceiver()

            if (mReceiver != null && activity != null) {
                requireActivity().registerReceiver(
                    mReceiver, IntentFilter(ACTION_MEDIA_CONTROL)
                )
            }

            // Resumes so playback goes on in the small window, seeking to a saved position where
            // one applies.
            resumePlayback()
        }
    }

    /**
     * Shows the retry button. The connectivity check may also show a no-connection or 2G dialog.
     */
    override fun onPlayerError(error: ExoPlaybackException) {
        super.onPlayerError(error)
        videoRetry?.visible()
        isInternetAvailableShowDialog()
    }

    /**
     * Mirrors player states in the UI. Buffering shows the spinner. End of media stops tracking,
     * clears the saved position and plays the next item for a season. The first ready state after
     * preparation starts playback.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        super.onPlayerStateChanged(playWhenReady, playbackState)

        if (playbackState == Player.STATE_BUFFERING) {
            loadingVideo?.visible()
        } else if (playbackState == Player.STATE_ENDED) {
            loadingVideo?.invisible()
            // remainTime is read here, before timerView.stop, so the tracker gets the value at the
            // end of the media.
            if (mContext != null) {
                timerView?.let {
                    DataUsageTracker.getInstance(mContext).stop(it.remainTime)
                }
            }
            timerView?.stop()
            //Remove is as video stopped
            Paper.book(LAST_PLAYBACK_POSITIONS_KEY).delete(mCurrentContent?.remoteId.toString())
            // The position was deleted above so finished content starts from zero next time. Only
            // seasons advance automatically.
            if (mMainContent is Season) {
                playNextVideo()
            }
        } else {
            loadingVideo?.invisible()
        }

        // isPreparing is cleared on the first ready state, so the views count rises once per
        // preparation. Later ready states after seeks or buffering do nothing here.
        if (isPreparing && playbackState == Player.STATE_READY) {
            isPreparing = false
            loadingVideo?.gone()
            val isRadio = (mMainContent as? LiveStream)?.isRadio ?: false
            // Radio streams keep the placeholder image visible, since they show no picture.
            if (!isRadio) videoPlaceholder?.gone()
            resumePlayback()

            viewModel.increaseViewsCount(mCurrentContent?.remoteId.toString())
        }
    }

    /**
     * Resumes the cast controller, shows the end-cast bar when a session is active, and adds
     * session listeners that onPause removes again.
     */
    override fun onResume() {
        chromeCastRemoteController?.onResume(context)
        super.onResume()

        if (chromeCastRemoteController?.isSessionActive == true) {
            end_cast_container.visible()
        } else {
            end_cast_container.gone()
        }

        chromeCastRemoteController?.addOnSessionStartedListener(object : ChromeCastRemoteController.OnSessionStartedListener {
            override fun onSessionStarted() {
                // When a session starts during local playback, the local player pauses and
                // playContent runs again. It now routes to the cast device because castSession is
                // set.
                if (isPlaying) {
                    pause()
                    mCurrentContent?.let { playContent(it) }
                }
                end_cast_container.visible()
            }
        })

        chromeCastRemoteController?.addOnSessionEndedListener(object : ChromeCastRemoteController.OnSessionEndedListener {
            override fun onSessionEnded() {
                end_cast_container.gone()
            }
        })


    }

    /**
     * Hides the placeholder that resumePlayback shows before seeking, once the seek is done and a
     * player view exists.
     */
    override fun onSeekProcessed() {
        playerView?.let {
            videoPlaceholder?.gone()
        }
    }

    /**
     * Called by the custom countdown view with the time left, which is passed on to
     * updateTimeLeftWorker.
     */
    override fun onTimeUpdate(timeLeft: Long) {
        Log.d(TAG, "time update listener called = $timeLeft")
        updateTimeLeftWorker(timeLeft)
    }

    /**
     * Enters picture-in-picture only while playing. An IllegalStateException from entering, such
     * as requireActivity on a detached fragment, is logged and ignored.
     */
    fun onUserLeaveHint() {
        if (isPlaying) {
            try {
                enterPIPMode()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The route button is wired to the cast framework by CastButtonFactory, and then given a
        // custom dialog factory.
        val mediaRouteDialogFactory = GoogleCastRouteDialogFactory()
        media_route_button.setOnClickListener { }
        CastButtonFactory.setUpMediaRouteButton(context, media_route_button)
        media_route_button.setDialogFactory(mediaRouteDialogFactory)

        // Observers are registered before bindUI, so results of the requests bindUI starts reach
        // the screen.
        setupLiveData()
        bindUI()

        // The fullscreen button stays hidden; fullscreen follows rotation and the back key
        // instead.
        fullscreen?.gone()
    }


    /**
     * Looked up from the current view on each access, so it is null before the view exists and
     * after it is destroyed.
     */
    override val playerView: PlayerView?
        get() = view?.findViewById(R.id.playerView)

    /**
     * Pauses local and remote playback, stops time tracking, saves the position and sets the
     * middle picture-in-picture action to Play. The tracker reads timerView.remainTime before
     * timerView.stop is called.
     */
    override fun pause() {
        super.pause()
        //Pause the video
        //tell the device to pause the video
        chromeCastRemoteController?.pauseVideo()

        mVideoController?.updatePausePlay()
        playerPause?.setImageResource(R.drawable.ic_play_circle_filled)

        //Stop tracking data usage on pause
        timerView?.let {
            mContext?.let { it1 ->
                DataUsageTracker.getInstance(it1).stop(it.remainTime)
            }
        }

        timerView?.stop()

        // Saved here, so every pause path, including onPause and closeFragment, leaves a resume
        // point.
        saveLastVideoPosition()

        mVideoPaused = true

        // Update the playback actions on picture-in-picture mode
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !supportsPIP()) {
            // This life cycle state is not managed.
            return
        }

        // Skipped by the early return below API 26 or without the system feature. Otherwise the
        // actions become Rewind, Play and Forward, with their control types and request codes.
        updatePictureInPictureActions(
            mRewind,
            CONTROL_TYPE_REWIND,
            REQUEST_REWIND,
            R.drawable.ic_play_arrow_24dp,
            "Play",
            CONTROL_TYPE_PLAY,
            REQUEST_PLAY,
            R.drawable.ic_fast_forward_64dp,
            mForward,
            CONTROL_TYPE_FORWARD,
            REQUEST_FORWARD
        )
    }

    /**
     * Seeks the local player and sends the same position to the cast controller.
     */
    override fun seekTo(pos: Long) {
        super.seekTo(pos)
        chromeCastRemoteController?.rewindVideo(pos)
    }

    /**
     * Starts playback and seeks to the saved position when returning from the floating view. It
     * then starts the countdown and data tracking and sets the middle picture-in-picture action to
     * Pause.
     */
    override fun start() {
        super.start()

        //Restarted from Floating player a video
        val positionInVideo = Paper.book().read<Any>("position_in_floating_view")
        // The flag is read untyped first, to check that it exists before it is read as Boolean.
        if (positionInVideo != null) {
            val fromFloating = Paper.book().read<Boolean>("position_in_floating_view")
            if (fromFloating) {
                //You need to seek them to the saved positions
                mCurrentContent?.let {
                    // Position from the per-remoteId book, 0 when none is stored.
                    val positionObject = Paper.book(LAST_PLAYBACK_POSITIONS_KEY)
                        .read<Long>(it.remoteId.toString(), 0)
                    //seek to this position now
                    seekTo(positionObject)
                }

                // Cleared so later starts do not seek back again.
                Paper.book().write("position_in_floating_view", false)
            }
        }

        //Resume timer
        timerView?.start()
        chromeCastRemoteController?.resumeVideo(0)

        // The tracker starts with timerView.timeLeftAtStart, paired with the remainTime passed
        // when it stops.
        if (mCurrentContent != null && mContext != null) {
            val timeLeft = timerView?.timeLeftAtStart
            timeLeft?.let {
                DataUsageTracker.getInstance(mContext).start(mCurrentContent!!, it)
            }
        }

        playerPause?.setImageResource(R.drawable.ic_pause_circle_filled)

        mVideoPaused = false

        // Update the playback actions on picture-in-picture mode
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !supportsPIP()) {
            // This life cycle state is not managed.
            return
        }

        updatePictureInPictureActions(
            mRewind,
            CONTROL_TYPE_REWIND,
            REQUEST_REWIND,
            R.drawable.ic_pause_24dp,
            "Pause",
            CONTROL_TYPE_PAUSE,
            REQUEST_PAUSE,
            R.drawable.ic_fast_forward_64dp,
            mForward,
            CONTROL_TYPE_FORWARD,
            REQUEST_FORWARD
        )
    }

    /**
     * Requests the matching orientation before switching layout. onConfigurationChanged then
     * applies the same fullscreen state once the rotation happens.
     */
    override fun toggleFullScreen() {
        if (!isFullScreen) {
            mAttachedActivity?.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        } else {
            mAttachedActivity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        }
        setFullscreen(!isFullScreen)
    }

    /**
     * Shrinks the player into a floating window at the bottom right, with its own control strip.
     * Does nothing when already minimized.
     */
    private fun minimizePlayer() {

        if (!mIsVideoMinimized) {
            mAttachedActivity?.requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
            videoContainer?.bringToFront()
            timerIcon?.gone()
            timerView?.gone()
            contentName?.gone()
            videoMinimize?.gone()
            val display = DisplayMetrics()
            mAttachedActivity?.windowManager?.defaultDisplay?.getMetrics(display)

            // The display size is normalized so newWidth is the longer side. A 1080 x 2160 screen
            // gives newWidth 2160 and newHeight 1080 in either rotation, matching the portrait
            // request above.
            var newWidth = display.widthPixels
            var newHeight = display.heightPixels

            //Keep the longer side as width and the shorter side as height
            if (newWidth <= newHeight) {
                val tempWidth = newWidth
                newWidth = newHeight
                newHeight = tempWidth
            }

            //Re-arrange main container
            val rlInParam = mainContainer?.layoutParams
            // Width of the mini player's control strip, added to the video width. The layout must
            // already have measured it.
            val controlWidth = minimizedPlayerControls?.measuredWidth
            //Set width to the video
            val videoWidth = newHeight / 2
            // The video gets half the shorter side at a 3:2 shape: 1080 / 2 = 540 wide and 540 * 2
            // / 3 = 360 high.
            val videoHeight = videoWidth * 2 / 3

            // The container spans the controls plus the video, for example 200 + 540 = 740 px
            // wide, and exactly the video height.
            rlInParam?.width = controlWidth!! + videoWidth
            rlInParam?.height = videoHeight

            mainContainer?.layoutParams = rlInParam

            //Show controls
            minimizedPlayerControls?.visible()

            val vcInParam =
                videoContainer?.layoutParams as RelativeLayout.LayoutParams
            // The video fills the container's height and is pinned to its left edge, leaving the
            // controls on the right.
            vcInParam.width = videoWidth
            vcInParam.height = ViewGroup.LayoutParams.MATCH_PARENT
            vcInParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT)

            videoContainer?.layoutParams = vcInParam

            //Animate to the bottom right of the screen
            val translateX = (newHeight - rlInParam!!.width - 30).toFloat()
            // The container moves by translation, not by margins. With the numbers above,
            // translateX is 1080 - 740 - 30 = 310 px and translateY is 2160 - 360 px minus 100 dp
            // in pixels, which sets it above the bottom edge.
            val translateY = newWidth.toFloat() - rlInParam.height - 100f.toPx()

            mainContainer?.animate()?.translationX(translateX)?.translationY(translateY)
            // The full player's controls are hidden before the flag is set, because
            // showVideoControls(true) is ignored while minimized.
            showVideoControls(false)
            mIsVideoMinimized = true
        }
    }

    /**
     * Brings Home to the front with FLAG_ACTIVITY_REORDER_TO_FRONT, which reuses an existing
     * instance in the task. When the attached activity is already gone, the fragment is closed
     * first.
     */
    fun leavePIP() {
        if (mAttachedActivity == null) {
            closeFragment()
        }
        val intent = Intent(context, Home::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(intent)
    }

    //Interact with UI elements
    private fun bindUI() {
        //mMainContent is a content that was opened or tapped to open the fragment so it could be Movie, Season Video
        mMainContent?.let {
            // Wires the screen once the view exists: cover, recommendations, kids styling,
            // autoplay, picture-in-picture support, gestures, buttons and the orientation
            // listener.
            showCover(it)
        }

        //So we can show episodes if we have a season
        if (mMainContent is Season) {
            // A season fetches its episodes; the observer in setupLiveData stores them on the
            // season and lists them.
            viewModel.getEpisodes((mMainContent as Season).id)
        } else {
            //If there is a category or code then we should display recommendations
            if (mCategory == null || !(mCategory?.hasItems().falseIfNull())) {
                //Display similar content according category code which fetch list of contents
                mCategoryCode?.let {
                    // Without a category that has items, contents are fetched by code and arrive
                    // through contentCategoryLiveData. A null code fetches nothing.
                    viewModel.getCategoryContent(it)
                }
            } else {
                //Only display recommendations if main content is not null
                mMainContent?.let { displayCategoryContent(mCategory, it) }
            }
        }

        // Kids mode swaps the like, list and close icons for their orange or round variants and
        // uses a bolder title font.
        if (isKidsMode) {
            likeImage?.setActiveImage(R.drawable.ic_post_like_orange)
            likeImage?.setInactiveImage(R.drawable.ic_like_vector_orange)
            myListImage?.setActiveImage(R.drawable.ic_bookmark_24dp_orange)
            myListImage?.setInactiveImage(R.drawable.ic_bookmark_border_24dp_orange)
            contentCoverCloseBtn?.setImageDrawable(
                context?.let {
                    ContextCompat.getDrawable(
                        it,
                        R.drawable.ic_back_arrow_white_round
                    )
                })
            contentName?.typeface = context?.let {
                ResourcesCompat.getFont(
                    it,
                    R.font.nunito_extrabold
                )
            }
        } else {
            expandable_text?.typeface = context?.let {
                ResourcesCompat.getFont(
                    it,
                    R.font.helvetica_neue_medium
                )
            }
        }

        // The logo shows for the same code prefix that turns on free mode.
        if (mCategoryCode != null && mCategoryCode!!.startsWith("mtn")) {
            mtn_logo.visible()
        } else {
            mtn_logo.gone()
        }

        // Resumed non-season content and live streams start playing at once. Everything else waits
        // for the cover's play button or a list click.
        if (mIsResumed && mMainContent !is Season) {
            mMainContent?.let {
                playContent(viewModel.getContentToPlay(it, arguments))
            }
        } else if (mMainContent is LiveStream) {
            (mMainContent as? LiveStream)?.let {
                playContent(viewModel.getContentToPlay(it, arguments))
            }
        }

        // Below API 26 there is no params builder, so the picture-in-picture switch is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPictureInPictureParamsBuilder = PictureInPictureParams.Builder()
            switchPipMode?.visible()
        } else {
            switchPipMode?.gone()
        }

        if (mContext != null) {
            // Gestures on the video container. The listener needs a context, so none is set when
            // mContext is null.
            videoContainer?.setOnTouchListener(object : OnSwipeTouchListener(mContext!!) {
                override fun onSwipeLeft() {
                    // Horizontal swipes dismiss only the mini player: it fades and slides out,
                    // then the fragment closes.
                    if (mIsVideoMinimized) {
                        ViewAnimator.animate(mainContainer)
                            .dp().translationX(-50f).alpha(0.7f, 0.0f)
                            .duration(500)
                            .onStop(object : AnimationListener.Stop {
                                override fun onStop() {
                                    closeFragment()
                                }
                            }).start()
                    }
                }

                override fun onSwipeRight() {
                    if (mIsVideoMinimized) {
                        ViewAnimator
                            .animate(mainContainer)
                            .dp().alpha(0.5f, 0.0f).translationX(400f)
                            .duration(500)
                            .onStop(object : AnimationListener.Stop {
                                override fun onStop() {
                                    closeFragment()
                                }
                            })
                            .start()
                    }
                }

                override fun onSwipeTop() {
                    // restorePlayer does nothing unless the player is minimized.
                    restorePlayer()
                }

                override fun onSwipeBottom() {
                    // Swiping down on the mini player slides it off by the longer screen side
                    // minus its height, then closes. On the full player, swiping down minimizes.
                    if (mIsVideoMinimized) {
                        val display = DisplayMetrics()
                        mAttachedActivity?.windowManager?.defaultDisplay?.getMetrics(display)
                        val newWidth = display.widthPixels
                        var newHeight = display.heightPixels

                        if (newWidth > newHeight) {
                            newHeight = newWidth
                        }

                        ViewAnimator
                            .animate(mainContainer)
                            .dp().alpha(0.5f, 0.0f)
                            .translationY((newHeight - mainContainer!!.height).toFloat())
                            .duration(400)
                            .onStop(object : AnimationListener.Stop {
                                override fun onStop() {
                                    closeFragment()
                                }
                            })
                            .start()
                    } else {
                        minimizePlayer()
                    }
                }

                override fun onTwoTap(e: MotionEvent) {

                }

                override fun onTap(e: MotionEvent) {
                    // A tap restores the mini player. On the full player it presses the timer icon
                    // or minimize button when isViewTargeted reports them under the tap, presses
                    // retry when shown and brings up the controls.
                    if (mIsVideoMinimized) {
                        restorePlayer()
                    } else {

                        if (videoContainer != null && videoContainer!!.isViewTargeted(
                                timerIcon, e
                            )
                        ) {
                            timerIcon?.performClick()
                        }

                        if (videoContainer != null && videoContainer!!.isViewTargeted(
                                videoMinimize, e
                            )
                        ) {
                            videoMinimize?.performClick()
                        }

                        if (videoRetry != null && videoRetry!!.visibility == View.VISIBLE)
                            videoRetry?.performClick()

                        if (playerView != null && playerView!!.visibility == View.VISIBLE)
                            showVideoControls(true)
                    }
                }
            })
        }


        //Previous content click
        prev.setOnClickListener(playPrevClickListener())

        //Next content click
        next.setOnClickListener(playNextClickListener())

        videoContainer?.setOnClickListener { }

        //Retry to play the video
        videoRetry?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The check returns true when it showed a no-connection or 2G dialog. So retry
                // only resumes playback, restarts the countdown and hides itself on a usable
                // connection.
                if (!isInternetAvailableShowDialog()) {
                    resumePlayback()
                    timerView?.restart()
                    videoRetry?.gone()
                }
            }
        })

        //Toggle Timer displaying mStreamingInfo
        timerIcon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The timer view can always be hidden, but it shows only when Flags enables the
                // timer.
                if (timerView?.visibility == View.VISIBLE) {
                    timerView?.gone()
                } else if (mFlags != null && mFlags!!.isShow_timer) {
                    timerView?.visible()
                }
            }
        })

        videoMinimize?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // With a cast session, minimize closes the player instead, matching the back key.
                if (chromeCastRemoteController?.castSession != null) {
                    if (mListener != null) {
                        mListener!!.onPlaybackFragmentClose()
                    }
                } else
                    minimizePlayer()
            }
        })

        playerClose?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                closeFragment()
            }
        })

        playerPause?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // start and pause update mVideoPaused, keeping this toggle in step with the icon.
                if (mVideoPaused) start() else pause()
            }
        })

        switchPipMode?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                try {
                    enterPIPMode()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        })

        shareImage?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // The link arrives through shareableLink and opens the share chooser in
                    // shareIntent.
                    mMainContent?.let { viewModel.generateDynamicLink(it) }
                }
            })
        }

        endCast?.let {
            it.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    chromeCastRemoteController?.endCurrentSession2()
                }
            })
        }

        mediacontroller_volume?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                muteUnMuteVideo()
            }
        })

        val mOrientationListener =
            object : OrientationEventListener(requireContext()) {
                override fun onOrientationChanged(orientation: Int) {
                    // Landscape means an angle in [60, 120) or (240, 300]. Anything else,
                    // including the unknown value -1, counts as portrait: 90 is landscape, 180 and
                    // 10 are portrait.
                    val isPortrait =
                        !((orientation <= 300 && orientation >= 60) && (120 > orientation || 240 < orientation))

                    // Once the device is physically held in the forced orientation, control
                    // returns to the sensor. A portrait forced on leaving fullscreen lasts only
                    // until the user holds the device upright.
                    if (mAttachedActivity != null && mAttachedActivity!!.requestedOrientation == SCREEN_ORIENTATION_PORTRAIT && isPortrait) {
                        mAttachedActivity?.requestedOrientation =
                            SCREEN_ORIENTATION_SENSOR
                    } else if (mAttachedActivity != null && mAttachedActivity!!.requestedOrientation == SCREEN_ORIENTATION_LANDSCAPE && !isPortrait) {
                        mAttachedActivity?.requestedOrientation =
                            SCREEN_ORIENTATION_SENSOR
                    }
                }
            }
        mOrientationListener.enable()
        mOrientationEventListener = mOrientationListener
    }

    /**
     * Check requirements
     * so we can play the content or give any appropriate message
     */
    private fun checkRequirements(): Boolean {
        // Checks run in order. A missing token asks the host to authenticate. A streaming block
        // outside free mode opens payment plans. A stored "user_ip" of false (it is true when
        // never written) shows a connection pop-up. Only a pass of all three returns true.
        val autoConnect = Paper.book().read("user_ip", true)

        val canStream: Boolean
        // Refreshed on each check, so a changed allowance is seen before every play.
        mStreamingInfo = StreamingInfo.get()

        if (User.getToken().isNullOrEmpty()) {
            mListener?.userAuthentication()
            canStream = false
        } else if (!mFreeMode && mStreamingInfo != null && !mStreamingInfo!!.isStreamingAllowed && mMainContent != null) {
            //No streaming Allowed
            showPaymentPlans(mMainContent!!)
            canStream = false
        } else {
            canStream = if (!autoConnect) {
                showUseMTNConnectionPopUp()
                false
            } else
                true
        }
        return canStream
    }

    /**
     * Store the playback position passed in the arguments so playback can resume from it
     */
    private fun handleResumeInstance(args: Bundle) {
        // -1 means no position was passed. A position counts only with a current content: 90000
        // plus a current content sets mIsResumed; 0, or a missing current content, does not.
        mIsResumed = args.getInt(LAST_PLAYBACK_POSITION, -1) > 0 && mCurrentContent != null
        if (mIsResumed) {
            val lastPosition = arguments!!.getInt(LAST_PLAYBACK_POSITION, -1).toLong()
            if (lastPosition > 0) {
                listOfNotNull(mMainContent, mCurrentContent).forEach {
                    // The position is filed under the main and the current content's remoteId, in
                    // the same book that setWatchProgress and resumePlayback read from.
                    Paper.book(LAST_PLAYBACK_POSITIONS_KEY).write(it.remoteId.toString(), lastPosition)
                }
            }
        }
    }

    /**
     * Clears everything but the video for picture-in-picture, including the timer icon and loading
     * overlay.
     */
    private fun hideViewControls() {
        minimizedPlayerControls?.invisible()
        videoControls?.invisible()
        contentInfoContainer?.invisible()
        globalLoading?.invisible()
        videoContainer?.invisible()
        timerIcon?.invisible()
    }

    /**
     * Play Content
     * Play whether Movie
     * Video or play episode of a season number
     * @param content: Content that we need to play
     */
    private fun playContent(content: Content) {
        //Check if stream is allowed
        if (checkRequirements()) {
            //Set timer if all requirements are okay
            setTimer()

            //Set current content, so we can remember what video we are playing
            //Check this methods also on saved instance states
            mCurrentContent = content

            //Hide cover
            toggleCover(false)

            // Rebuilds the controller, title and placeholder before the source is set.
            setPlayerUI(content)

            // Live streams keep the current layout. The first other content gets the standard
            // non-fullscreen layout once.
            if (content !is LiveStream)
                setFullScreenForFirstTimeVideo()

            //Get Video Uri and play it, or play it on the cast device

            if (chromeCastRemoteController?.castSession == null) {
                // Without a cast session the URL goes to the local player. With one, the media is
                // loaded on the cast device and its status followed.
                setPlayerUri(content)
            } else {
                chromeCastRemoteController?.loadRemoteMedia(content, context)
                loadChromeCastRemoteMedia(content)
            }

            // Keeps the screen awake while the player view exists.
            playerView?.setKeepScreenOn(true)
        }
    }

    /**
     * Load the content on the cast device and follow its playback state
     */
    private fun loadChromeCastRemoteMedia(content: Content) {
        // Loads the content on the cast device and follows its status. The finished listener
        // repeats the local STATE_ENDED steps: stop tracking, forget the position, advance a
        // season.
        chromeCastRemoteController?.loadRemoteMedia(content, context)

        chromeCastRemoteController?.addOnMediaPlayerStatusListener(object : ChromeCastRemoteController.MediaPlayerStatusListener {
            override fun onMediaFinished() {
                if (mContext != null) {
                    timerView?.let {
                        DataUsageTracker.getInstance(mContext).stop(it.remainTime)
                    }
                }
                timerView?.stop()
                Paper.book(LAST_PLAYBACK_POSITIONS_KEY).delete(mCurrentContent?.remoteId.toString())
                if (mMainContent is Season) {
                    playNextVideo()
                }
                playerView?.setKeepScreenOn(true)
            }
        })

        val remoteMediaClient = chromeCastRemoteController?.castSession?.remoteMediaClient
        // Unregisters the previous callback first, so only one stays attached to the client across
        // repeated loads.
        mRemoteMediaCallback?.let { mRemoteMediaClient?.unregisterCallback(it) }
        mRemoteMediaCallback = null
        if (remoteMediaClient != null) {
            val callback = object : RemoteMediaClient.Callback() {
                override fun onStatusUpdated() {
                    // Status can be missing between loads; such updates are ignored.
                    val mediaStatus = remoteMediaClient.mediaStatus ?: return
                    val playerState = mediaStatus.playerState
                    // Playing on the cast device starts the countdown and data tracking, as start
                    // does for the local player.
                    if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
                        mIdleReason = MediaStatus.IDLE_REASON_FINISHED
                        timerView?.start()
                        if (mCurrentContent != null && mContext != null) {
                            timerView?.let {
                                DataUsageTracker.getInstance(mContext).start(mCurrentContent!!, it.timeLeftAtStart)
                            }
                        }
                    } else if (playerState == MediaStatus.PLAYER_STATE_BUFFERING) {
                        mIdleReason = MediaStatus.IDLE_REASON_FINISHED
                    } else if (playerState == MediaStatus.PLAYER_STATE_PAUSED || playerState == MediaStatus.PLAYER_STATE_IDLE) {
                        // Paused or idle stops tracking and saves the position, as pause does.
                        if (mContext != null) {
                            timerView?.let {
                                DataUsageTracker.getInstance(mContext).stop(it.remainTime)
                            }
                        }
                        timerView?.stop()
                        saveLastVideoPosition()
                    } else if (playerState == MediaStatus.PLAYER_STATE_IDLE && mediaStatus.idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                        mIdleReason
                    }
                }
            }
            // Stored so onDestroy and the next load can unregister it.
            remoteMediaClient.registerCallback(callback)
            mRemoteMediaClient = remoteMediaClient
            mRemoteMediaCallback = callback
        }
    }

    private fun playNextClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                playNextVideo()
            }
        }
    }

    /**
     * Advances with wraparound: with 5 items, index 4 goes to 0. An empty list does nothing. Used
     * by the next button, the end of a season item and the picture-in-picture forward action.
     */
    private fun playNextVideo() {
        if (!mRecommendations.isEmpty()) {
            //check for next position if its a last then get first
            mCurrentlyPlaying =
                if (mCurrentlyPlaying < mRecommendations.size - 1) mCurrentlyPlaying + 1 else 0
            mRecommendationsAdapter?.setCurrentlyPlaying(mCurrentlyPlaying)
            //Do the playing job here using viewmodel
            //By getting content that we need to play
            val content = mRecommendations[mCurrentlyPlaying]
            playContent(content)
        }
    }

    private fun playPrevClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View) {
                playPrevVideo()
            }
        }
    }

    /**
     * Steps back with wraparound: with 5 items, index 0 goes to 4. An empty list does nothing.
     */
    private fun playPrevVideo() {
        if (!mRecommendations.isEmpty()) {
            //check for previous position if its the first then get last
            mCurrentlyPlaying = if (mCurrentlyPlaying > 0) mCurrentlyPlaying - 1 else mRecommendations.size - 1
            mRecommendationsAdapter?.setCurrentlyPlaying(mCurrentlyPlaying)
            //Do the playing job here using viewmodel
            //By getting content that we need to play

            val content = mRecommendations[mCurrentlyPlaying]
            playContent(content)
        }
    }

    /**
     * Restore player
     */
    private fun restorePlayer() {
        // Undoes minimizePlayer: full-width video at the video_view_height dimension, container
        // back to full size, translation reset to 0.
        if (mIsVideoMinimized) {
            //Remove Control
            //build relative lype now
            val rl1 =
                videoContainer?.layoutParams as RelativeLayout.LayoutParams

            //Set width to the video
            rl1.width = ViewGroup.LayoutParams.MATCH_PARENT
            val heightInPixels =
                context?.applicationContext?.resources?.getDimension(R.dimen.video_view_height)
            heightInPixels?.toInt()?.let { rl1.height = it }

            videoContainer?.layoutParams = rl1

            val rl = mainContainer?.layoutParams

            rl?.width = RelativeLayout.LayoutParams.MATCH_PARENT
            rl?.height = RelativeLayout.LayoutParams.MATCH_PARENT

            mainContainer?.layoutParams = rl
            mainContainer?.animate()?.translationX(0f)?.translationY(0f)

            //Set flag to false
            mIsVideoMinimized = false

            videoContainer?.visible()
            videoMinimize?.visible()
            contentName?.visible()
            minimizedPlayerControls?.gone()

            mFlags?.let {
                // The timer icon returns only when Flags allows it and the screen is not in
                // picture-in-picture.
                if (it.isShow_timer && !isInPictureInPictureMode) {
                    timerIcon?.visible()
                }
            }

            // Rebinds the recommendation rows after the layout change.
            mRecommendationsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Play player position, if its first the resume from last known position
     */
    private fun resumePlayback() {
        // Runs for Video or Season current content, or when resumed and not a live stream. A
        // stored position above 0 prepares the player, shows the placeholder until onSeekProcessed
        // and seeks. start runs in every case.
        if (mCurrentContent != null && mCurrentContent is Video || mCurrentContent is Season || mIsResumed && mCurrentContent !is LiveStream) {
            val positionObject = Paper.book(LAST_PLAYBACK_POSITIONS_KEY)
                .read(mCurrentContent!!.remoteId.toString(), 0L)

            if (positionObject > 0) {
                preparePlayer()
                videoPlaceholder?.visible()
                seekTo(positionObject)
            }
        }

        start()
    }

    /**
     * Save video position
     */
    private fun saveLastVideoPosition() {
        // Duration is in seconds and converted to ms. Saving needs non-live content strictly
        // between 0 and the end: with 120 s, 45000 is saved, while 0 and 120000 are not.
        val duration = if (mCurrentContent != null) mCurrentContent!!.duration * 1000L else 0L
        //Saving only if videoview is not null and videoview is playing
        if (mCurrentContent != null && mCurrentContent !is LiveStream
            && currentPosition > 0 && currentPosition < duration
        ) {
            // The view model stores the position and returns the season id passed on to the
            // worker.
            val seasonId =
                viewModel.saveLastVideoPosition(mCurrentContent!!, mMainContent, currentPosition)
            var video_id = mCurrentContent!!.remoteId

            // A season is reported by the id of its first video when it has any; otherwise the
            // content's own remoteId is used.
            if (mCurrentContent is Season && !(mCurrentContent as Season).videos.isEmpty()) {
                video_id = (mCurrentContent as Season).videos[0].remoteId
            } else if (mCurrentContent!!.remoteId > 0) {
                video_id = mCurrentContent!!.remoteId
            }

            saveLastWatchVideo(video_id, seasonId, currentPosition)
        }
    }

    /**
     * Save last watch video
     * save last watch video on video_id, season_id, and position
     * @param video_id
     * ID of a video that is being seen
     * @param season_id
     * season that a video likely belongs to, if its a season
     * @param position
     * position where the video was paused
     */
    private fun saveLastWatchVideo(video_id: Long, season_id: Int, position: Long) {
        // Queues SaveLastWatchedVideo with the ids and position as input data. It waits for a
        // network connection and retries with a linear 10000 ms backoff.
        val currentlyWatching = CurrentlyWatching(video_id, season_id, position)
        val constraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

        // Unique work named after the video id with REPLACE, so a newer save for the same video
        // replaces one still pending.
        val tag = video_id.toString()

        val workPProgressRequest = OneTimeWorkRequest.Builder(
            SaveLastWatchedVideo::class.java
        )
            .addTag(tag)
            .setConstraints(constraints)
            .setBackoffCriteria(
                BackoffPolicy.LINEAR,
                10000,
                TimeUnit.MILLISECONDS
            )
            .setInputData(currentlyWatching.toWorkerData())
            .build()

        // Nothing is queued when the fragment has no context.
        context?.let {
            WorkManager.getInstance(it.applicationContext)
                .enqueueUniqueWork(tag, ExistingWorkPolicy.REPLACE, workPProgressRequest)
        }

    }

    /**
     * Set full screen for first time video
     */
    private fun setFullScreenForFirstTimeVideo() {
        // Runs once per instance. The flag is cleared after the first call.
        if (!mIsFirstTimeVideoPlayed) return
        setFullscreen(false)
        mIsFirstTimeVideoPlayed = false
    }

    /**
     * Toggle full screen
     * @param yes: If a video to be played in full screen
     */
    private fun setFullscreen(yes: Boolean) {
        //Remove Control

        //get video view
        //build relative lype now
        val rl1 =
            videoContainer?.layoutParams as RelativeLayout.LayoutParams

        // yes sets the fullscreen window flag, restores a mini player, lets the video fill the
        // height and hides info, minimize and the navigation bar. no clears the flag, sets the
        // height back to the video_view_height dimension and shows info, plus minimize unless
        // minimized. setFullscreenOn records the state that the back key and showVideoControls
        // read.
        val activity = mAttachedActivity
        if (yes) {
            if (activity != null){
                activity.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // restorePlayer writes the dimension height into the same layout params object, so it
            // must run before MATCH_PARENT is set here.
            restorePlayer()
            rl1.height = ViewGroup.LayoutParams.MATCH_PARENT

            videoContainer?.setLayoutParams(rl1)

            contentInfoContainer?.gone()
            //Hide video actions
            videoMinimize?.gone()

            videoContainer?.enableInterceptTouch(false)

            // HIDE_NAVIGATION alone lets the bar return on the next touch; showVideoControls sets
            // it again after the controls hide.
            mAttachedActivity?.let { it.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION }

        } else {
            if (activity != null){
                activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }

            context?.applicationContext?.resources?.getDimension(R.dimen.video_view_height)?.toInt()
                ?.let {
                    rl1.height = it
                }

            videoContainer?.setLayoutParams(rl1)

            contentInfoContainer?.visible()


            if (!mIsVideoMinimized) {
                videoMinimize?.visible()
            }

            videoContainer?.enableInterceptTouch(true)
        }

        setFullscreenOn(yes)
    }


    /**
     * Set next time usage alert
     */
    private fun setNextTimeUsageAlert(totalTime: Long, timeLeft: Long) {
        // Picks the band that onInterval watches first, from the stored time left: 0.7 of the
        // total gives 0.50, 0.3 gives 0.25, and 0.2 gives 0.10.
        val timePercentage = timeLeft.toDouble() / totalTime
        mNextALertPercentage = when {
            timePercentage > 0.50 -> 0.50
            timePercentage < 0.50 && timePercentage > 0.25 -> 0.25
            else -> 0.10
        }
    }

    /**
     * Start video controlls
     * @param content: Content that we need to play
     */
    private fun setPlayerUI(content: Content) {

        // Skips when detached, since the controller is built on the activity.
        if (activity == null) return
        //Show video view and button close
        videoContainer?.visible()
        videoMinimize?.visible()

        val isRadio = content is LiveStream
        //Initialize media controller
        mVideoController = VideoControllerView(mAttachedActivity, isRadio)
        BaseActivity.consoleLog(TAG, "showControlls: $isRadio")
        mVideoController?.setControllerView(videoControls)
        mVideoController?.setVideoTitle(content.name)
        mVideoController?.setMediaPlayer(this)
        videoPlaceholder?.visible()
        contentName?.text = content.name
        contentDescription?.text = content.description

        activity?.let {
            // Load the placeholder image
            val coverCode = if (content is Video) POSITION_SIX_COVER else POSITION_FIVE_COVER
            // Placeholder image: pos_6 for a Video, pos_5 otherwise.
            Glide.with(it).load(content.getImage(coverCode))
                .into(videoPlaceholder)
        }


        //Show Description and other texts
        if (!isFullScreen) {
            // Title and info show only outside fullscreen.
            contentName?.visible()
            contentInfoContainer?.visible()
        }

        // Only seasons get prev/next buttons in the controller.
        if (mMainContent is Season) {
            mVideoController?.setPrevNextListeners(playPrevClickListener(), playNextClickListener())
        }
    }


    /**
     * Set player uri
     * setup playback url and play buttons
     * it's used by default. So its also used when switching from Google Cast Receiver
     */
    private fun setPlayerUri(content: Content) {
        //Set playback info
        videoRetry?.gone()

        //Initialize media controller
        val isRadio = content is LiveStream
        // A fresh controller is tied to this fragment as its media player before the URL goes to
        // playMediaSource.
        mVideoController = VideoControllerView(mAttachedActivity, isRadio)
        mVideoController?.setMediaPlayer(this)
        mVideoController?.setControllerView(videoControls)

        val playbackUrl = content.playUrl
        playMediaSource(playbackUrl)

    }

    /**
     * Setup timer view and settings
     */
    private fun setTimer() {
        // Runs once per instance; later plays keep the running countdown.
        if (mIsTimerSetup) return


        //get mStreamingInfo
        mStreamingInfo = StreamingInfo.get()

        // Free mode, missing info or a blocked allowance leave the countdown unset, so onEnd and
        // onInterval never fire.
        if (mFreeMode || mStreamingInfo == null || !mStreamingInfo!!.isStreamingAllowed) return


        //Get active time
        mActiveTime = mStreamingInfo?.active_time!!
        // mActiveTime, the total time in ms that onInterval divides by, was read above. Flags
        // decides whether the timer icon may show.
        mFlags = Flags.get()
        mFlags?.let {
            if (it.isShow_timer && !isInPictureInPictureMode) {
                timerIcon?.visible()
            }
        }

        //Initilalize time
        timerView?.initialize(this)
        timerView?.setOnCountdownEndListener(this)
        // onInterval runs every TIMER_INTERVAL (2000 ms), and onEnd at zero.
        timerView?.setOnCountdownIntervalListener(TIMER_INTERVAL, this)

        mIsTimerSetup = true

        //get last known remain time
        val timeLeft = mStreamingInfo?.time_left
        // Arms the first alert band from the time left stored in StreamingInfo.
        timeLeft?.let { setNextTimeUsageAlert(mActiveTime, it) }

    }

    /**
     * Set video short info
     * @param content: Content
     */
    private fun setVideoShortInfo(content: Content) {

        // Short info and trailer apply only to Video. Other types hide the info row.
        if (content is Video) {
            // The row hides when age, metadata and year are all empty. Otherwise each field shows
            // or hides on its own.
            if (TextUtils.isEmpty(content.age_limit)
                && TextUtils.isEmpty(content.metadata)
                && TextUtils.isEmpty(content.release_year)
            ) {
                shortInfoLayout?.gone()
            } else {
                if (!TextUtils.isEmpty(content.age_limit)) {
                    // Age limit followed by a plus sign, for example "13 +".
                    ageText?.text = content.age_limit + " +"
                    ageText?.visible()
                } else {
                    ageText?.gone()
                }

                if (!TextUtils.isEmpty(content.metadata)) {
                    metadataText?.text = content.metadata
                    metadataText?.visible()
                } else {
                    metadataText?.gone()
                }

                if (!TextUtils.isEmpty(content.release_year)) {
                    releaseYearText?.text = content.release_year
                    releaseYearText?.visible()
                } else {
                    releaseYearText?.gone()
                }
            }


            mAttachedActivity?.applicationContext?.let {
                Glide.with(it)
                    .load(content.trailer_thumbnail)
                    .into(trailerImage)
            }

            // The trailer block shows only with a thumbnail. Its tap handler is set in showCover.
            if (!TextUtils.isEmpty(content.trailer_thumbnail)) {
                dividerTrailer?.visible()
                trailerText?.visible()
                trailerContainer?.visible()
            }

        } else {
            shortInfoLayout?.gone()
        }


    }


    /**
     * Set Last Watch Progress
     */
    private fun setWatchProgress(content: Content) {
        // Live streams show no progress bar.
        if (content is LiveStream) {
            contentWatchProgress?.gone()
            return
        }

        val positionObject = Paper.book(LAST_PLAYBACK_POSITIONS_KEY).read<Long>(content.remoteId.toString(), 0L)

        if (positionObject > 0) {
            // The bar's max is the duration in ms and its progress the stored ms: 3600 s gives max
            // 3600000, and a stored 1800000 fills half.
            val duration = content.duration * 1000

            contentWatchProgress?.max = duration.toInt()
            contentWatchProgress?.progress = positionObject.toInt()
            contentWatchProgress?.visible()
            Log.d(TAG, "duration $duration $positionObject")
        } else
            contentWatchProgress?.gone()

    }

    private fun setupLiveData() {
        // Episodes are also written onto the main Season, so displayCategoryContent can list them
        // later from mMainContent.
        viewModel.episodesLiveData.observe(viewLifecycleOwner,
            Observer<ArrayList<Video>> {
                downloadProgressbar?.gone()

                it?.let { listVideos ->
                    (mMainContent as Season).videos = listVideos
                    val videos = ArrayList<Content>()
                    videos.addAll(listVideos)
                    // Episodes use the list layout, with an empty season number in the title.
                    displayRecommendations(videos, getString(R.string.season_episodes, ""), false)
                }
            }
        )

        viewModel.contentCategoryLiveData.observe(viewLifecycleOwner,
            Observer<ContentCategoryResponse> {

                downloadProgressbar?.gone()

                // A response without a category shows nothing, but the spinner is hidden either
                // way.
                val categoryList = it?.category

                categoryList?.let { cat ->
                    mMainContent?.let { m ->
                        displayCategoryContent(cat, m)
                    }
                }
            }
        )

        // A non-null link opens the share chooser.
        viewModel.shareableLink.observe(viewLifecycleOwner, Observer<String> {
            it?.let { it1 -> shareIntent(it1) }
        })

    }

    private fun shareIntent(shareLink: String) {
        // Without a main content the bare link is shared. Live streams, kids content and other
        // content each use their own template, filled with the capitalized name, the app name and
        // the link.
        var shareSub = shareLink
        val mContent = mMainContent
        if (mContent != null) {
            if (mContent is LiveStream) {
                shareSub = getString(
                    R.string.vod_livestream_share_text,
                    WordUtils.capitalize(mContent.name),
                    resources.getString(R.string.app_name),
                    shareSub
                )
            } else {
                shareSub = if (isKidsMode) getString(
                    R.string.vod_kids_share_text,
                    WordUtils.capitalize(mContent.name),
                    resources.getString(R.string.app_name),
                    shareSub
                ) else getString(
                    R.string.vod_share_text,
                    WordUtils.capitalize(mContent.name),
                    resources.getString(R.string.app_name),
                    shareSub
                )
            }
        }

        // A plain-text send, wrapped in a chooser titled with the share string.
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, shareSub)
        }

        mAttachedActivity?.startActivity(Intent.createChooser(sendIntent, getString(R.string.share)))
    }


    /**
     * Show cover of the content. e.g: Movie  contents default cover
     * constraint Cover will have everything to let user continue playback
     * we have to update the appropriate values now
     * @param content: Content of
     */
    private fun showCover(content: Content) {
        // Fills the cover from the content and wires its buttons. setVideoShortInfo and
        // setWatchProgress add details. Like and favourite states are requested from the view
        // model and come back through onEvent.
        if (activity == null) return

        //Movies and Movie, Season and Video Informations
        contentName?.text = WordUtils.capitalize(content.name)
        contentDescription?.text = content.description

        //Load cover
        var coverUrl = content.getImage(POSITION_FOUR_COVER)

        // Falls back to the landscape cover when the pos_4 image is null or empty.
        if (coverUrl == null || coverUrl.length == 0) {
            coverUrl = content.getLandscapeCover()
        }

        mAttachedActivity?.applicationContext?.let {
            Glide.with(it)
                .load(coverUrl)
                    .into(this.coverImage)
        }

        if (mCategory == null) {
            contentCategoryName?.gone()
        } else {
            contentCategoryName?.text = mCategory?.name
        }

        contentCoverPlayBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                //play Content
                //quick check if content is playable
                if (mMainContent != null && mMainContent!!.isAvailable) {
                    // The play button plays what getContentToPlay picks from the main content and
                    // the arguments. Unavailable content shows a coming-soon message.
                    playContent(viewModel.getContentToPlay(mMainContent!!, arguments))
                } else {
                    BaseActivity.showMessage(mAttachedActivity, getString(R.string.coming_soon))
                }
            }
        })

        //Close content cover button
        contentCoverCloseBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Closing needs a listener, as in the back key handling.
                if (mListener != null) {
                    closeFragment()
                }
            }
        })


        trailerContainer?.setOnClickListener {
            // A non-empty trailer value opens the trailer destination on the frame_container
            // navigation host.
            if (!TextUtils.isEmpty(content.trailer_video)) {

                activity?.let {
                    val navController = Navigation.findNavController(it, R.id.frame_container)
                    content.trailer_video?.let { trailer ->
                        navController.navigate(NavGraphDirections.actionTrailer(trailer))
                    }
                }
            }
        }


        //If value is good then show it on layout
        setVideoShortInfo(content)

        //Set last watch progress here
        setWatchProgress(content)

        //Check Favorite status
        viewModel.getFavoriteStatus(content.type, content.remoteId.toString())

        //Check like status
        viewModel.getLikeStatus(content.type, content.remoteId.toString())

        //Like Video
        likeImage?.setEventListener(object : SparkEventListener {
            override fun onEvent(button: ImageView, buttonState: Boolean) {
                // Each tap sends a like toggle; the checked state comes back with Events.LIKED.
                viewModel.setLikeUnlikeVideo(content.type, content.remoteId.toInt())
            }

            override fun onEventAnimationEnd(button: ImageView, buttonState: Boolean) {

            }

            override fun onEventAnimationStart(button: ImageView, buttonState: Boolean) {

            }
        })

        //Add to favorites
        myListImage?.setEventListener(object : SparkEventListener {
            override fun onEvent(button: ImageView, buttonState: Boolean) {
                // A favourite id above 0 from getFavoriteStatus means the content is already
                // saved, so the tap removes it; otherwise it is added.
                if (viewModel.favoriteId > 0) {
                    //content is added to favorites, we need to remove it
                    viewModel.deleteFavorite()
                } else {
                    //content is not added to favorites add it
                    viewModel.addToFavorites(content.type, content.remoteId.toString())
                }
            }

            override fun onEventAnimationEnd(button: ImageView, buttonState: Boolean) {}

            override fun onEventAnimationStart(button: ImageView, buttonState: Boolean) {

            }
        })

    }

    private fun showDataUsageDialog(builder: MaterialDialog.Builder?) {
        // In picture-in-picture, Home is brought forward first and the dialog is shown 3000 ms
        // later, only if the fragment is still added.
        if (isInPipMode()) {
            leavePIP()
            val handler = Handler()
            val r = object : Runnable {
                override fun run() {
                    if (isAdded) {
                        builder?.show()
                    }
                }
            }

            handler.postDelayed(r, 3000)
        } else if (isAdded) {
            builder?.show()
        }
    }

    /**
     * Shows a generic error dialog. In picture-in-picture it waits 1000 ms but does not leave
     * picture-in-picture.
     */
    private fun showErrorDialog() {
        activity?.let { act ->
            if (isInPipMode()) {
                val handler = Handler()
                val r = Runnable {
                    if (isAdded) {
                        MaterialDialog.Builder(act)
                            .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                            .contentColor(if (AppThemeUtility.isDarkTheme()) -0x1 else Color.parseColor("#333333"))
                            .content(getString(R.string.unknown_error))
                            .positiveText(getString(R.string.ok))
                            .onPositive { dialog, _ -> dialog.dismiss() }
                            .show()
                    }
                }
                handler.postDelayed(r, 1000)
            } else {
                MaterialDialog.Builder(act)
                    .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                    .contentColor(if (AppThemeUtility.isDarkTheme()) -0x1 else Color.parseColor("#333333"))
                    .content(getString(R.string.unknown_error))
                    .positiveText(getString(R.string.ok))
                    .onPositive { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }
    }

    /**
     * Minimizes the player before the host opens the bundle page, so the player stays on screen in
     * the corner.
     */
    private fun showPaymentPlans(content: Content) {
        minimizePlayer()
        mListener?.onShowBundlePageFromPlayback(content)
    }

    /**
     * @param cat category whose contents are displayed
     * @param content content that opened the player
     */
    private fun displayCategoryContent(cat: ContentCategory?, content: Content) {

        // The spinner hides even when nothing ends up displayed.
        downloadProgressbar?.gone()

        //check if fragments are still active
        if (activity == null) return

        if (cat == null) return

        // The category name shows on the cover only while the cover is visible.
        if (this.cover?.visibility == View.VISIBLE) {
            contentCategoryName?.text = cat.name
            contentCategoryName?.visible()
        }

        var contentTitle = getString(R.string.similar_content, cat.name)

        //Show similar textview
        similarContent?.visible()

        var showGrid = true
        val mContents = ArrayList<Content>()

        // A season lists its own videos from mMainContent in a list. Other content lists the
        // category's contents in a two-column grid.
        if (content is Season) {
            mContents.addAll((mMainContent as Season).videos)
            contentTitle = getString(R.string.season_episodes, "")
            showGrid = false
        } else {
            mContents.addAll(cat.contents)
        }

        val mCode = cat.code

        // A category whose code equals the free-mode prefix, ignoring case, appends its default
        // content when present and uses the list layout.
        if (mCode.equals("mtn", ignoreCase = true)) {
            if (cat.hasDefaultContent()) {
                mContents.add(cat.defaultContent)
            }
            showGrid = false
        }

        //Load layout in division of 2, but video should be displayed using default adapter instance
        displayRecommendations(mContents, contentTitle, showGrid)
    }


    /**
     * Display similar content as a season
     * @param contents: Contents to be displayed
     * @param name: Name that should be displayed on Top of contents
     * @param isGridLayout: if the layout should be grid or not.
     */
    private fun displayRecommendations(
        contents: ArrayList<Content>,
        name: String,
        isGridLayout: Boolean
    ) {
        //check if activity is still active
        if (activity == null) return

        // Sets the header, then builds a new adapter with the current category and kids mode. Row
        // clicks come back to onContentClick.
        similarContent?.text = name
        similarContent?.visible()

        //Initialize adapter
        mRecommendationsAdapter = context?.let { ContentAdapter(it, mCategory, isKidsMode, this) }

        recommendationsList?.setHasFixedSize(true)
        if (isGridLayout) {
            if (mContext != null) {
                // Two columns with a divider decoration; skipped without a context.
                val gm = GridLayoutManager(mContext, 2)

                recommendationsList?.addItemDecoration(GridDividerDecoration(mContext!!))
                recommendationsList?.layoutManager = gm
            }
            mRecommendationsAdapter?.setAdapterViewId(R.layout.grid_content_playlist)
        } else {
            if (mContext != null) {
                recommendationsList?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            }
            mRecommendationsAdapter?.setAdapterViewId(R.layout.content_playlist)
        }

        recommendationsList?.adapter = mRecommendationsAdapter

        //Update items of the adapter
        mRecommendations.clear()
        // The adapter gets the fragment's own list, so indexes in mCurrentlyPlaying match the
        // rows.
        mRecommendations.addAll(contents)
        mRecommendationsAdapter?.addContents(mRecommendations)
        recommendationsList?.visible()

        // indexOf uses Content equality; -1 means the current content is not in the list.
        val position = mRecommendations.indexOf(mCurrentContent)

        if (position > -1) {
            mRecommendationsAdapter?.setCurrentlyPlaying(position)
        }

        //Update position
        if (mMainContent is Video || mMainContent is LiveStream) {
            // A video or live stream opened directly is treated as the item playing.
            mCurrentContent = mMainContent
        }

        //Update current playing position if we have any
        mCurrentContent?.let {
            // The view model's position replaces the indexOf result when there is a current
            // content.
            mCurrentlyPlaying = viewModel.getCurrentlyPlayingPosition(it, mRecommendations)
            mRecommendationsAdapter?.setCurrentlyPlaying(mCurrentlyPlaying)
        }
    }

    private fun showVideoView() {

        videoContainer?.visible()
    }

    /**
     * Show video controls
     * @param show, true if we show controlls else false to remove controlls
     */
    private fun showVideoControls(show: Boolean) {
        // Showing is ignored while minimized; hiding always applies.
        if (show && !mIsVideoMinimized) {
            videoContainer?.enableInterceptTouch(false)
            // Controls stay up for CONTROLS_DISPLAY_DURATION (5800 ms). After that, touch
            // interception is turned back on and, in fullscreen, the navigation bar is hidden
            // again.
            mVideoController?.showControls(CONTROLS_DISPLAY_DURATION)
            val handler = Handler()
            val r = object : Runnable {
                override fun run() {
                    videoContainer?.enableInterceptTouch(true)

                    if (getFullscreenOn()) {
                        if (mAttachedActivity != null){
                            mAttachedActivity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                        }
                    }
                }
            }
            handler.postDelayed(r, CONTROLS_DISPLAY_DURATION.toLong())
            // The cast button row shows and hides together with the controls.
            cast_container?.visible()

        } else if (!show) {
            mVideoController?.hideControls()
            cast_container?.gone()
        }
    }

    /**
     * Toggle Cover
     * show or remove it
     */
    private fun toggleCover(show: Boolean) {
        // Only hiding is handled. The info container's top margin is set to 0, so it moves up into
        // the space the cover used.
        if (!show) {
            this.cover?.gone()
            val params = contentInfoContainer?.layoutParams as RelativeLayout.LayoutParams
            params.topMargin = 0
            contentInfoContainer?.layoutParams = params
        }
    }


    /**
     * Builds three RemoteActions (rewind, the play or pause action passed in, and forward), each
     * broadcasting ACTION_MEDIA_CONTROL with its control type, and hands them to the activity's
     * params.
     */
    private fun updatePictureInPictureActions(
        titleRewind: String, controlTypeRewind: Int,
        requestCodeRewind: Int, @DrawableRes iconIdPlay: Int,
        titlePlay: String, controlTypePlay: Int,
        requestCodePlay: Int, @DrawableRes iconIdForward: Int,
        titleForward: String, controlTypeForward: Int,
        requestCodeForward: Int
    ) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val actions = ArrayList<RemoteAction>()

            // This is the PendingIntent that is invoked when a user clicks on the rewind action
            val infoIntent = PendingIntent.getBroadcast(
                context?.applicationContext, requestCodeRewind,
                Intent(ACTION_MEDIA_CONTROL).putExtra(EXTRA_CONTROL_TYPE, controlTypeRewind), 0
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val rewindIcon = Icon.createWithResource(
                    context?.applicationContext,
                    R.drawable.ic_fast_rewind_64dp
                )

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    actions.add(RemoteAction(rewindIcon, titleRewind, titleRewind, infoIntent))
                }
            }

            // This is the PendingIntent that is invoked when a user clicks on the play action.
            val playIntent = PendingIntent.getBroadcast(
                context?.applicationContext, requestCodePlay,
                Intent(ACTION_MEDIA_CONTROL)
                    .putExtra(EXTRA_CONTROL_TYPE, controlTypePlay),
                0
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val playIcon = Icon.createWithResource(context?.applicationContext, iconIdPlay)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    actions.add(RemoteAction(playIcon, titlePlay, titlePlay, playIntent))
                }
            }

            val forwardIntent = PendingIntent.getBroadcast(
                context?.applicationContext, requestCodeForward,
                Intent(ACTION_MEDIA_CONTROL)
                    .putExtra(EXTRA_CONTROL_TYPE, controlTypeForward),
                0
            )

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val forwardIcon = Icon.createWithResource(context?.applicationContext, iconIdForward)

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    actions.add(RemoteAction(forwardIcon, titleForward, titleForward, forwardIntent))
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The builder is null below API 26 and before bindUI; then nothing is set.
                mPictureInPictureParamsBuilder?.setActions(actions)
            }

            // This is how you can update action items (or aspect ratio) for Picture-in-Picture mode.
            // Note this call can happen even when the app is not in PiP mode. In that case, the
            // arguments will be used for at the next call of #enterPictureInPictureMode.
            if (supportsPIP() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // Applied only when the device reports the picture-in-picture feature.
                mPictureInPictureParamsBuilder?.build()?.let { activity?.setPictureInPictureParams(it) }
            }
        }
    }

    /**
     * Create the receiver for the picture-in-picture media control actions
     */
    private fun createMediaControlReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                // Ignores any other action; the filter registered in onPictureInPictureModeChanged
                // already limits delivery to this one.
                if (intent?.action != ACTION_MEDIA_CONTROL) {
                    return
                }

                val controlType = intent?.getIntExtra(EXTRA_CONTROL_TYPE, 0) ?: 0

                // Forward and rewind move to the next or previous item in mRecommendations rather
                // than seeking within the media.
                if (controlType == CONTROL_TYPE_PLAY) {
                    start()
                } else if (controlType == CONTROL_TYPE_PAUSE) {
                    pause()
                } else if (controlType == CONTROL_TYPE_FORWARD) {
                    playNextVideo()
                } else if (controlType == CONTROL_TYPE_REWIND) {
                    playPrevVideo()
                }

            }
        }
    }

    // so basically we have a bunch of events that we need to listen to from the fragment
    enum class Events {
        /**
         * Events delivered from the view model through onEvent.
         */
        LIKED,
        FAVORITE,
        SHARE,
        SHOW_SHARE_LOADING,
        HIDE_SHARE_LOADING,
        ON_REQUEST_FAIL
    }

    /**
     * Like and favourite states are read back from the view model. ON_REQUEST_FAIL hides the list
     * spinner, and the share events toggle the global spinner.
     */
    override fun onEvent(event: Events) {
        when (event) {
            Events.LIKED -> likeImage?.setChecked(viewModel.isVideoLiked)
            Events.FAVORITE -> myListImage?.setChecked(viewModel.isFavorite)
            Events.SHARE -> shareIntent(viewModel.shortLink)
            Events.ON_REQUEST_FAIL -> downloadProgressbar?.gone()
            Events.SHOW_SHARE_LOADING -> globalLoading.visible()
            Events.HIDE_SHARE_LOADING -> globalLoading.gone()
        }
    }

    /**
     * check if available or show alert
     */
    private fun isInternetAvailableShowDialog(): Boolean {

        // Returns true when it showed a dialog: no connection, or a 2G connection. Callers read
        // false as ready to stream.
        if (!Connectivity.isConnected(context))
        {
            showNoInternetConnectionDialog()
            return true
        }

        // The connection type string is compared with "2G", ignoring case.
        if (Connectivity.getType(context).equals("2G", ignoreCase = true)) {

            context?.let { ctx ->
                if (isInPipMode()) {
                    // In picture-in-picture, Home is brought forward and the 2G dialog shown after
                    // 1000 ms if the fragment is still added.
                    leavePIP()

                    if (isAdded) {
                        val handler = Handler()

                        val r = Runnable {
                            if (isAdded) {
                                MaterialDialog.Builder(ctx)
                                    .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                                    .contentColor(if (AppThemeUtility.isDarkTheme()) -0x1 else Color.parseColor("#333333"))
                                    .title(getString(R.string.message))
                                    .content(getString(R.string.please_change_connection_from_2g))
                                    .positiveText(getString(R.string.ok))
                                    .onPositive { dialog, _ -> dialog.dismiss() }
                                    .show()
                            }
                        }

                        handler.postDelayed(r, 1000)
                    }
                } else {

                    if (isAdded) {
                        MaterialDialog.Builder(ctx)
                            .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                            .contentColor(if (AppThemeUtility.isDarkTheme()) -0x1 else Color.parseColor("#333333"))
                            .title(getString(R.string.message))
                            .content(getString(R.string.please_change_connection_from_2g))
                            .positiveText(getString(R.string.ok))
                            .onPositive { dialog, _ -> dialog.dismiss() }
                            .show()
                    }

                }
            }

            return true
        }

        return false
    }


    private fun isInPipMode(): Boolean {
        // isInPictureInPictureMode exists from API 24, so older versions always report false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity != null && activity!!.isInPictureInPictureMode
    }

    private fun showNoInternetConnectionDialog() {

        // Without a context nothing shows. In picture-in-picture the dialog is delayed 1000 ms but
        // picture-in-picture is not left.
        mContext?.let { ctx ->

            if (isInPipMode()) {
                val handler = Handler()

                val r = Runnable {
                    if (isAdded) {
                        MaterialDialog.Builder(ctx)
                            .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                            .contentColor(if (AppThemeUtility.isDarkTheme()) -0x1 else Color.parseColor("#333333"))
                            .title(getString(R.string.message))
                            .content(getString(R.string.no_internet_connection_to_stream))
                            .positiveText(getString(R.string.ok))
                            .negativeText(getString(R.string.cancel))
                            .onPositive { dialog, _ ->
                                dialog.dismiss()
                                if (isAdded) {
                                    // OK opens the wireless settings screen; Cancel only
                                    // dismisses.
                                    mAttachedActivity?.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                                }
                            }
                            .onNegative { dialog, _ -> dialog.dismiss() }
                            .show()
                    }
                }
                handler.postDelayed(r, 1000)
            } else if (isAdded) {
                MaterialDialog.Builder(ctx)
                    .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                    .contentColor(if (AppThemeUtility.isDarkTheme()) -0x1 else Color.parseColor("#333333"))
                    .title(getString(R.string.message))
                    .content(getString(R.string.no_internet_connection_to_stream))
                    .positiveText(getString(R.string.ok))
                    .negativeText(getString(R.string.cancel))
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            dialog.dismiss()

                            if (isAdded) {
                                mAttachedActivity?.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                            }

                        }
                    })
                    .onNegative { dialog, _ -> dialog.dismiss() }
                    .show()

            }

        }
    }

    private fun enterPIPMode() {

        // Without platform support the video is only paused.
        if (!supportsPIP()) {
            // Picture in picture is not supported, just pause the video
            pause()
            return
        }
        if (playerView == null) {
            return
        }

        var rational: Rational? = null

        playerView?.let {
            // Aspect ratio from the player view's current width and height.
            rational = Rational(it.width, it.height)
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || rational == null) {
            return
        }

        var rationalDouble = 0.0

        rational?.let {
            rationalDouble = it.toDouble()
        }

        // Only ratios between 0.41841 (about 1 / 2.39) and 2.39 are set. 1920 x 1080 gives 1.78
        // and is used. A 0-width view gives 0.0 and the builder is built without a new ratio.
        val params = if (rationalDouble > 0.41841 && rationalDouble < 2.39) {
            mPictureInPictureParamsBuilder?.setAspectRatio(rational)?.build()
        } else {
            mPictureInPictureParamsBuilder?.build()
        }
        // requireActivity throws IllegalStateException when detached; both callers catch that
        // exception.
        params?.let { requireActivity().enterPictureInPictureMode(it) }

    }

    fun supportsPIP(): Boolean {
        // Needs API 24 and the picture-in-picture system feature; false without a context.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context?.applicationContext?.packageManager
            ?.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE).falseIfNull()
    }

    /**
     * Shown by checkRequirements when the stored "user_ip" value is false. OK opens the wireless
     * settings; in picture-in-picture the dialog appears after 1000 ms.
     */
    private fun showUseMTNConnectionPopUp() {
        context?.let {
            if (isInPipMode()) {
                val handler = Handler()
                val r = Runnable {
                    if (isAdded) {
                        MaterialDialog.Builder(it)
                            .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                            .contentColor(if (AppThemeUtility.isDarkTheme()) -0x1 else Color.parseColor("#333333"))
                            .title(getString(R.string.message))
                            .content(getString(R.string.please_check_internet_connection))
                            .positiveText(getString(R.string.ok))
                            .onPositive { dialog, _ ->
                                dialog.dismiss()
                                if (isAdded) {
                                    mAttachedActivity?.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                                }
                            }
                            .show()
                    }
                }
                handler.postDelayed(r, 1000)
            } else if (isAdded) {
                MaterialDialog.Builder(it)
                    .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
                    .contentColor(if (AppThemeUtility.isDarkTheme()) -0x1 else Color.parseColor("#333333"))
                    .title(getString(R.string.message))
                    .content(getString(R.string.please_check_internet_connection))
                    .positiveText(getString(R.string.ok))
                    .onPositive(object : MaterialDialog.SingleButtonCallback {
                        override fun onClick(dialog: MaterialDialog, which: DialogAction) {
                            dialog.dismiss()

                            if (isAdded) {
                                mAttachedActivity?.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                            }

                        }
                    })
                    .show()
            }
        }
    }

    /**
     * Total active streaming time in ms from StreamingInfo; -1 until setTimer reads it.
     */
    private var mActiveTime: Long = -1
    /**
     * Read in setTimer; decides whether the timer icon may show.
     */
    private var mFlags: Flags? = null
    /**
     * Next alert band for onInterval: 0.50, then 0.25, then 0.10, then -1.0 for none.
     */
    private var mNextALertPercentage = 0.50
    /**
     * Set once by setTimer, so later plays skip the setup.
     */
    private var mIsTimerSetup: Boolean = false
    /**
     * Countdown interval in ms for onInterval.
     */
    private val TIMER_INTERVAL = 2000L
    /**
     * Time in ms the controls stay visible in showVideoControls.
     */
    private val CONTROLS_DISPLAY_DURATION = 5800

    /**
     * Pauses first, so the position is saved and tracking stopped, then asks the host to close the
     * player.
     */
    fun closeFragment(){
        pause()
        mListener?.onPlaybackFragmentClose()
    }

    /**
     * Utility interface for users
     * to act based on this happenings
     */
    interface ActionsListener {
        /**
         * userAuthentication is called when no token is stored, onShowBundlePageFromPlayback for
         * payment plans, showTimeIsUpAlert when the countdown ends, and onPlaybackFragmentClose to
         * close the player.
         */
        fun userAuthentication()
        fun onShowBundlePageFromPlayback(content: Content)
        fun showTimeIsUpAlert(content: Content?)
        fun onPlaybackFragmentClose()
    }

}
