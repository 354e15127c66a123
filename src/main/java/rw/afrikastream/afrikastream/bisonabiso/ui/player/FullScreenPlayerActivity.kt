/*
 * Shows a vertically paging full-screen feed of user videos and hands the centred video back to
 * the caller on leaving. onCreate reads the video list from the shared VideoHolder, and reads the
 * start video id and playback info from the intent. If any of these is missing, or the id is not
 * in the list, it finishes with RESULT_CANCELED. The view model's LiveData feeds the adapter its
 * list, like-error updates and the current user. Adapter callbacks route views, likes, shares,
 * hides and deletes back to the view model. Leaving writes the list back to VideoHolder and
 * returns the current id, its playback info and an optional action code.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.player

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.media.VolumeInfo
import kotlinx.android.synthetic.main.activity_fullscreen_player.*
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseActivity
import rw.afrikastream.afrikastream.bisonabiso.ui.base.VideoHolder
import rw.afrikastream.afrikastream.bisonabiso.ui.player.adapter.FullScreenVideoAdapter
import rw.afrikastream.afrikastream.bisonabiso.ui.player.adapter.FullScreenVideoViewHolder
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.extensions.toPx
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.ui.profile.ConfirmDeleteDialogFragment

class FullScreenPlayerActivity :  BaseActivity<FullScreenViewModel, FullScreenPlayerActivity.Events>(), FullScreenVideoAdapter.VideoListener, ConfirmDeleteDialogFragment.ConfirmDeleteDialogCallback {




    /**
     * The adapter also serves as the list's cache manager, and it reports user actions through its
     * listener.
     */
    private val videosAdapter = FullScreenVideoAdapter()
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Playback state handed over in the intent; the player initializer uses it once and then
     * clears it.
     */
    private var playbackInfo: PlaybackInfo? = null
    /**
     * Set when a video completes and cleared by any scroll event. The delayed auto-advance fires
     * only if it is still true, so a user scroll within the delay cancels it.
     */
    @Volatile private var lateAutoPlay: Boolean = false
    /**
     * Assigned in setupPlayer and used to find the page currently centred on screen.
     */
    lateinit var snapHelper : PagerSnapHelper
    /**
     * Holds the video awaiting delete confirmation; it is set only when the current user owns that
     * video.
     */
    lateinit var  videoDelete : UserVideo

    override val viewModel: FullScreenViewModel by viewModels { InjectorUtils.provideFullScreenViewModelFactory(this.applicationContext) }

    // Hands the current video and its playback position back to the caller, then closes.
    private fun moveBackWithPlaybackInfo(action: Int? = null) {
        // With zero velocity, PagerSnapHelper returns the page nearest the snap point, which is
        // the one showing; with no items this is RecyclerView.NO_POSITION.
        val itemPosition = snapHelper.findTargetSnapPosition(layoutManager, 0 ,0)
        val videoHolder = videos_list.findViewHolderForAdapterPosition(itemPosition) as? FullScreenVideoViewHolder
        // With no bound holder at that position there is no playback state to return, so the
        // caller gets RESULT_CANCELED.
        if (videoHolder == null) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            var videos = ((viewModel.videos.value) ?: listOf())
                .toMutableList()
            // A position outside the list sends id -1.
            val videoId = videos.getOrNull(itemPosition)?.id ?: -1

            val intent = Intent()
            val playbackInfo: PlaybackInfo? = videoHolder.getCurrentPlaybackInfo()

            intent.putExtra("CURRENT_VIDEO_ID_KEY", videoId)
            // The list goes back through the shared VideoHolder, the same way it arrived in
            // onCreate, not through the intent.
            VideoHolder.setVideoList(videos)
            intent.putExtra("CURRENT_PLAYBACK_INFO_KEY", playbackInfo)
            // onCommentClick passes 1 and onReportClick passes 2; the back press and the
            // full-screen toggle pass no action.
            if(action != null){
                intent.putExtra("FULLSCREEN_PLAYER_ACTION_KEY", action)
            }
            setResult(RESULT_OK, intent)
        }
        finish()
    }

    override fun onBackPressed() {
        moveBackWithPlaybackInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_player)
        var startIndex = -1
        var videos: List<UserVideo>? = null

        if (VideoHolder.hasVideoList()) {
            videos = VideoHolder.getVideoList()
        }
        if (videos != null) {
            // Seeding the LiveData here means the observer registered below submits the list to
            // the adapter.
            viewModel.videos.value = videos
            val videoId = intent.getIntExtra("CURRENT_VIDEO_ID_KEY", -1)
            // A missing or negative id cancels. The early return also skips the observers and the
            // swipe toast.
            if (videoId < 0) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return
            }
            // For example, ids [5, 9, 12] with id 9 give startIndex 1; id 7 gives -1 and a cancel.
            startIndex = videos.indexOfFirst { it.id == videoId }
            if (startIndex < 0) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return
            }
            playbackInfo = intent.getParcelableExtra("CURRENT_PLAYBACK_INFO_KEY")

            videosAdapter.listener = this
            setupPlayer(startIndex)
        } else {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
        viewModel.videos.observe(this, Observer { videos ->
            videos?.let { videosAdapter.submitList(videos) }
        })
        viewModel.likeErrorEvent.observe(this, Observer { videoId ->
            videoId?.let {videosAdapter.updateLikes(it) }
        })
        viewModel.myUser.observe(this, Observer { user ->
            user?.let { videosAdapter.myUser = it }
        })
        showSwipeToast()

    }

    /**
     * Binds the adapter, layout manager and cache manager, supplies each player's initial state,
     * jumps to the start page and then attaches paging snap.
     */
    private fun setupPlayer(listPosition: Int) {
        videos_list.setAdapter(videosAdapter)
        layoutManager = LinearLayoutManager(this)
        videos_list.setLayoutManager(layoutManager)
        videos_list.setCacheManager(videosAdapter)

        // The handed-over playback info is used once, unmuted; otherwise start fresh.
        videos_list.setPlayerInitializer {
            var info = playbackInfo
            playbackInfo = null
            if (info != null) {
                // A handed-over state keeps its position but is always forced unmuted.
                info.volumeInfo.setMute(false)
            } else {
                // Without a handed-over state, playback starts fresh, unmuted at 75% volume.
                val volumeInfo = VolumeInfo(false, 0.75f)
                info = PlaybackInfo(-1, -9223372036854775807L, volumeInfo);
            }
            info
        }


        videos_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                lateAutoPlay = false
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                lateAutoPlay = false
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // Jumps to the start page without animation, before the snap helper is attached.
        videos_list.scrollToPosition(listPosition)

        // PagerSnapHelper makes every fling settle on exactly one full-screen page.
        snapHelper  = PagerSnapHelper()
        snapHelper.attachToRecyclerView(videos_list)
    }


    /**
     * Item clicks are ignored on this screen.
     */
    override fun onItemClick(video: UserVideo) {
    }

    override fun onVideoViewed(video: UserVideo) {
        viewModel.viewVideo(video)
    }

    override fun onLikeClick(video: UserVideo) {
        viewModel.likeVideo(video)
    }

    override fun onCommentClick(video: UserVideo) {
        moveBackWithPlaybackInfo(1)
    }

    override fun onShareClick(video: UserVideo) {
        viewModel.shareVideo(video)
    }

    override fun onFullScreenClick(video: UserVideo) {
        moveBackWithPlaybackInfo()
    }

    /**
     * Schedules a move to the next page one second after a video ends, unless it is the last page
     * or a scroll happens first. For example, with 4 items, page 2 ending passes 2 < 3 and scrolls
     * to page 3; page 3 ending schedules nothing.
     */
    override fun onVideoCompleted(video: UserVideo) {

        val itemPosition = snapHelper.findTargetSnapPosition(layoutManager, 0 ,0)
        if (itemPosition >= 0 && itemPosition < videosAdapter.itemCount -1){
            lateAutoPlay = true
            Handler().postDelayed({
                if  (lateAutoPlay){
                    videos_list?.smoothScrollToPosition(itemPosition+1)
                }
            },1000)
        }
    }

    override fun onReportClick(video: UserVideo) {
        moveBackWithPlaybackInfo(2)
    }

    override fun onDeleteClick(video: UserVideo) {
        // Owners get a delete confirmation and anyone else is offered hiding; a null current user
        // counts as not the owner.
        if(User.get()?.id == video.userId)
        {
            videoDelete =  video
            showConfirmDeleteDialog()
        }else{
            showHideVideoConfirmationDialog(video)
        }
    }

    private fun showConfirmDeleteDialog(){
        // The dialog reports the user's choice back through onClickConfirmDeleteMenu.
        ConfirmDeleteDialogFragment().newInstance(null).apply {
            show(supportFragmentManager, "Confirm_delete_dialog_fragment")
            confirmDeleteDialogCallback(this@FullScreenPlayerActivity)
        }
    }

    override fun onClickConfirmDeleteMenu(meuItemId: Int?) {
        meuItemId?.let {
            when(it){
                // Only menu id 2 deletes the video held in videoDelete; other ids and null do
                // nothing.
                2 ->{
                    viewModel.deleteVideo(videoDelete)
                }
            }
        }

    }

    /**
     * Hiding runs only on the positive button, and both buttons dismiss the dialog.
     */
    private fun showHideVideoConfirmationDialog(video: UserVideo){
        MaterialDialog.Builder(this)
            .content(getString(R.string.hide_video_confirmation_msg))
            .positiveText(getString(R.string.yes))
            .negativeText(getString(R.string.cancel))
            .onPositive { dialog, _ ->
                viewModel.hideVideo(video)
                dialog.dismiss()
            }
            .onNegative { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Events handled in onEvent; SHARE_VIDEO is the only one.
     */
    enum class Events {
        SHARE_VIDEO
    }

    override fun onEvent(event: Events) {
        when(event) {
            Events.SHARE_VIDEO -> {
                // Shares only when the view model holds a shared video; a null link becomes an
                // empty string.
                viewModel.sharedVideo?.let { video ->
                    showShareDialog(viewModel.sharedLink ?: "", video)
                }
            }
        }
    }

    /**
     * Builds a plain-text send intent from the share_video template with the title, two app
     * strings and the link, and lets the user pick the target app.
     */
    private fun showShareDialog(link: String, video: UserVideo) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.share_video,video.title ,getString(R.string.biso_na_biso),getString(R.string.app_name) ,link))
        startActivity(Intent.createChooser(shareIntent, "Partager la vid\u00e9o"))
    }

    private fun showSwipeToast(){
        // Posted to the main looper, so the toast is built after onCreate returns.
        Handler().post {
            val layout = layoutInflater.inflate(R.layout.biso_video_swipe_toast, null)
            val text = layout.findViewById<TextView>(R.id.tv_toast)
            text.text = getString(R.string.swipe_up_for_more_content)

            with (Toast(applicationContext)) {
                // Anchored at the bottom, offset by 80 converted with toPx.
                setGravity(Gravity.BOTTOM, 0, 80.0f.toPx())
                duration = Toast.LENGTH_LONG
                view = layout
                show()
            }
        }

    }


}
