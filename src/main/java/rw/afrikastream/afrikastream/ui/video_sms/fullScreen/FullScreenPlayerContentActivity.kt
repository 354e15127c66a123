/*
 * Shows a vertical, page-snapping list of videos that the opener handed over through
 * VideoContentHolder, starting at the video whose id came in the intent and resuming it from the
 * passed PlaybackInfo. onCreate checks the list and the id and finishes as cancelled if either is
 * unusable; otherwise setupPlayer wires the list, a one-shot player initializer and the snap
 * helper. A back press or the full-screen button both go through moveBackWithPlaybackInfo, which
 * returns the current id, playback info and list to the caller. When a video completes, a delayed
 * scroll to the next item is armed, and any scroll disarms it through lateAutoPlay.
 */
package rw.afrikastream.afrikastream.ui.video_sms.fullScreen

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.C
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.media.VolumeInfo
import kotlinx.android.synthetic.main.activity_fullscreen_player.*
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseActivity
import rw.afrikastream.afrikastream.bisonabiso.ui.player.FullScreenPlayerContentViewModel
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.repository.models.VideoContent
import rw.afrikastream.afrikastream.ui.video_sms.fullScreen.adapter.FullScreenContentAdapter
import rw.afrikastream.afrikastream.ui.video_sms.fullScreen.adapter.FullScreenContentViewHolder

class FullScreenPlayerContentActivity :
    BaseActivity<FullScreenPlayerContentViewModel, FullScreenPlayerContentActivity.Events>(),
    FullScreenContentAdapter.VideoListener {

    override val viewModel: FullScreenPlayerContentViewModel by viewModels {
        InjectorUtils.provideFullScreenPlayerContentViewModelFactory(applicationContext)
    }

    private var layoutManager: LinearLayoutManager? = null
    private val videosAdapter = FullScreenContentAdapter()
    private var playbackInfo: PlaybackInfo? = null
    /**
     * Set to true when a completion schedules the auto-scroll; both scroll callbacks reset it, so
     * a user scroll within the 3000 ms wait cancels the pending jump.
     */
    @Volatile
    private var lateAutoPlay = false;

    /**
     * Assigned only at the end of setupPlayer; the methods that read the snap position depend on
     * that having run.
     */
    lateinit var snapHelper: PagerSnapHelper

    private fun moveBackWithPlaybackInfo() {
        // With zero velocity, the snap helper's target is taken as the page now on screen.
        val position = snapHelper.findTargetSnapPosition(layoutManager, 0, 0)
        val holder = videos_list.findViewHolderForAdapterPosition(position)
        val videoHolder = holder as? FullScreenContentViewHolder
        // If no view holder is bound at that position, there is no playback state to return, so
        // the caller only sees a cancel.
        if (videoHolder == null) {
            setResult(Activity.RESULT_CANCELED)
        } else {
            val videos = viewModel.videos.value ?: emptyList()
            val videoList = videos.toMutableList()
            // getOrNull guards positions outside the list; in that case the id returned is -1.
            val video = videoList.getOrNull(position)
            val postId = video?.id ?: -1

            // deliver video id, playback info, and video list via the result intent
            val pbiParcel = videoHolder.currentPlaybackInfo
            val resultIntent = Intent()
            resultIntent.putExtra("CURRENT_VIDEO_ID_KEY", postId)
            // The list goes back through the static holder, not the intent; the caller's first
            // read clears it.
            VideoContentHolder.videoList = videoList
            resultIntent.putExtra("CURRENT_PLAYBACK_INFO_KEY", pbiParcel)
            setResult(Activity.RESULT_OK, resultIntent)
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        finish()
    }

    override fun onBackPressed() {
        // just send the playback info back and tell them to close us
        moveBackWithPlaybackInfo()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_player)

        // The getter empties the holder, so this read consumes the list; if the activity is
        // recreated without the list being stored again, it finds nothing and finishes cancelled.
        val videos = if(VideoContentHolder.hasVideoList())
            VideoContentHolder.videoList
            else
                null
        if (videos == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        } else {

            // Kept in the view model so moveBackWithPlaybackInfo can hand the same list back.
            this.viewModel.videos.value = videos
            val curVidId = intent.getIntExtra("CURRENT_VIDEO_ID_KEY", -1)
            if (curVidId < 0) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return
            }
            // in this activity, we have the ID of the video to be playing, and the playback info
            val curVidIdx = videos.indexOfFirst { it.id == curVidId }
            if (curVidIdx < 0) {
                setResult(Activity.RESULT_CANCELED)
                finish()
                return
            }
            // May be null, in which case the player initializer falls back to its default
            // PlaybackInfo.
            playbackInfo =
                intent.getParcelableExtra<PlaybackInfo>("CURRENT_PLAYBACK_INFO_KEY")

            videosAdapter.submitList(videos)
            videosAdapter.listener = this;
            setupPlayer(curVidIdx)

        }
    }

    override fun onItemClick(video: VideoContent) {
        // not clickable
    }

    override fun onFullScreenClick(video: VideoContent) {
        moveBackWithPlaybackInfo()
    }

    override fun onVideoCompleted(video: VideoContent) {
        val position = snapHelper.findTargetSnapPosition(layoutManager, 0, 0)
        // Example: with 5 items, position 4 equals itemCount - 1 and returns; position 2 schedules
        // a scroll to 3.
        if (position < 0 || position >= videosAdapter.itemCount - 1)
            return  // this was the last one or invalid, cant do anything

        // there is a next one, so we can do the auto-scroll
        val nextPos = position + 1
        lateAutoPlay = true
        // The handler posts to the current thread's looper; the null-aware call covers the view
        // being gone after the 3 s.
        Handler().postDelayed({
            if (lateAutoPlay) { // read it again..
                videos_list?.smoothScrollToPosition(nextPos)
            }
        }, 3000)
    }

    private fun setupPlayer(initPlaybackPosition: Int) {
        videos_list.setAdapter(videosAdapter)

        layoutManager =
            LinearLayoutManager(this)

        videos_list.setLayoutManager(this.layoutManager)
        videos_list.setCacheManager(videosAdapter)
        // Returns the handed-over playback info for the first player it sets up, then clears it,
        // so every later player starts from the default.
        videos_list.setPlayerInitializer { position ->
            val res = playbackInfo
            playbackInfo = null
            if (res == null)
                PlaybackInfo(
                    -1,
                    C.TIME_UNSET,
                    VolumeInfo(false, 0.75f)
                ) // unknown position, not muted, volume 0.75
            else
                res // playback info handed over by the caller, used only once
        }

        videos_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(
                recyclerView: RecyclerView,
                newState: Int
            ) {
                lateAutoPlay = false
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                lateAutoPlay = false
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        // Jumps without animation to the starting video before the snap helper is attached.
        videos_list.scrollToPosition(initPlaybackPosition);
        snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(videos_list)
    }

    /**
     * Has no constants; it only fills BaseActivity's events type parameter.
     */
    enum class Events {

    }
}
