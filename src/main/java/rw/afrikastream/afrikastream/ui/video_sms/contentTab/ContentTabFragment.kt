/*
 * Shows one category's scrolling feed of auto-playing videos and a horizontal row of live TV
 * channels, as a page inside VideoSmsFragment's ViewPager. The category id and name come from the
 * fragment arguments. loadCategoryRelatedContent asks ContentViewModel to refresh videos and live
 * streams, and the LiveData observers push the results into the two adapters. Scrolling near the
 * end loads another page, and pull-to-refresh forces a reload. The most recent ToroPlayerHelper
 * reported by the video adapter is kept in lastHelper, which page visibility, picture-in-picture,
 * live-stream clicks and leaving the app pause or resume. Tapping full screen, or rotating to
 * landscape, hands the playable list to FullScreenPlayerContentActivity through
 * VideoContentHolder, and the position and playback info it returns are applied back to the feed.
 */
package rw.afrikastream.afrikastream.ui.video_sms.contentTab

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import im.ene.toro.helper.ToroPlayerHelper
import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.ContentAdapter
import rw.afrikastream.afrikastream.architecture.BaseMVVMFragment
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.widget.CustomContainer
import rw.afrikastream.afrikastream.databinding.FragmentVideoSmsContentBinding
import rw.afrikastream.afrikastream.extensions.gone
import rw.afrikastream.afrikastream.extensions.visible
import rw.afrikastream.afrikastream.fragments.PlaybackFragment
import rw.afrikastream.afrikastream.liveData.EventObserver
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.database.converters.LiveStreamConverter
import rw.afrikastream.afrikastream.repository.database.converters.VideoContentConverter
import rw.afrikastream.afrikastream.repository.database.model.LiveStreamEntity
import rw.afrikastream.afrikastream.repository.database.model.VideoContentWithVideo
import rw.afrikastream.afrikastream.ui.HomeRouter
import rw.afrikastream.afrikastream.ui.video_sms.VideoSmsFragment
import rw.afrikastream.afrikastream.ui.video_sms.VideoSmsSharedViewModel
import rw.afrikastream.afrikastream.ui.video_sms.contentAdapter.ContentVideoAdapter
import rw.afrikastream.afrikastream.ui.video_sms.contentAdapter.ContentVideoViewHolder
import rw.afrikastream.afrikastream.ui.video_sms.fullScreen.FullScreenPlayerContentActivity
import rw.afrikastream.afrikastream.ui.video_sms.fullScreen.VideoContentHolder
import rw.afrikastream.afrikastream.ui.video_sms.live_tvs_adapter.LiveStreamsAdapter

/**
 * Serves as the click listener for content and the event listener for the video adapter;
 * contentRvAdapter.listener is set to this in onCreate and cleared in onDestroy.
 */
class ContentTabFragment :
    BaseMVVMFragment<ContentViewModel, FragmentVideoSmsContentBinding, ContentTabFragment.Events>(),
    ContentAdapter.onContentClickListener, ContentVideoAdapter.VideoListener {
    /**
     * A value of 0 selects the user's own feed: loadCategoryRelatedContent then uses
     * Repository.getMyFeedData() as the query key instead of the id.
     */
    private var categoryId: Int = 0
    /**
     * Replaced by onHelperChanged, onItemPlayed and onBuffering, so it always points at the player
     * that reported last.
     */
    private var lastHelper: ToroPlayerHelper? = null
    /**
     * Created once per fragment instance, so it outlives view recreation and picture-in-picture
     * detach cycles and is reattached to the container afterwards.
     */
    private val contentRvAdapter = ContentVideoAdapter()
    private val tvsAdapter = LiveStreamsAdapter()
    private var categoryName = ""
    private var layoutManager: LinearLayoutManager? = null
    private val sharedViewModel by activityViewModels<VideoSmsSharedViewModel> { InjectorUtils.provideVideoSmsSharedViewModelFactory() }
    /**
     * Last non-null list from categoryContentList; endPipMode is only reached when this is
     * non-empty.
     */
    private var videoContentList: List<VideoContentWithVideo>? = null
    /**
     * Set by onItemPlayed; onConfigurationChanged opens the full-screen player for it on a
     * landscape rotation.
     */
    private var currentPlayedVideo : VideoContentWithVideo? = null
    private var isInPictureInPictureMode = false
    /**
     * Assigned in generateDynamicLink before shortenLink is requested; shareIntent reads it when
     * the short link arrives, so it must be set before any shortLink emission.
     */
    private lateinit var sharedVideo: VideoContentWithVideo

    companion object {
        /**
         * Expects "global_category_type" (Int) and "global_category_name" (String) in args;
         * without them the fragment behaves as the personal feed.
         */
        fun newInstance(args: Bundle? = null): ContentTabFragment {
            val fragment = ContentTabFragment()
            fragment.arguments = args
            return fragment
        }
        const val SMS_MESSAGE_CONTENT_TYPE = "sms_message"
        /**
         * Tags the full-screen player launch so handleFullScreenPlayerResult ignores any other
         * result.
         */
        private const val REQUEST_CODE = 10071
        /**
         * Extra keys used in both directions: they are sent to the full-screen activity and read
         * back from its result intent.
         */
        private const val CURRENT_PLAYBACK_INFO_KEY = "CURRENT_PLAYBACK_INFO_KEY"
        private const val CURRENT_VIDEO_ID_KEY = "CURRENT_VIDEO_ID_KEY"
    }

    override fun subscribeToEvents() {
        categoryId = arguments?.getInt("global_category_type", 0) ?: 0
        categoryName = arguments?.getString("global_category_name") ?: ""

        // Hands the DAO and the category to the view model before any observer below starts
        // reading its LiveData.
        viewModel.initDatabase(
            InjectorUtils.provideVideoSmsDao(requireContext()),
            categoryId
        )
        // Only HIDE_LOADING is acted on: it stops the pull-to-refresh spinner. SHARE_VIDEO and any
        // other event are ignored here.
        viewModel.eventsLiveData.observe(this, EventObserver { event ->
            when (event) {
                Events.HIDE_LOADING -> {
                    binding.swipeRefreshLayout?.isRefreshing = false
                }
                else -> {}
            }
        })

        viewModel.categoryContentList.observe(this, Observer {
            if (it != null) {
                videoContentList = it
                // Hides the category prompt once feed data exists, mirroring the check in
                // loadCategoryRelatedContent.
                if (Repository.getMyFeedData().isNotEmpty()){
                    binding.chooseCategoryBtn.gone()
                }
                val playerContainer =
                    requireView().findViewById<CustomContainer>(R.id.player_container)
                // Reattaches the adapter if beginPipMode or onDestroyView left the container
                // without one.
                if (playerContainer?.adapter == null)
                    binding.playerContainer?.adapter = getContentRvAdapter()

                // Read before submitList so it reflects where the user was. If item 0 was fully
                // visible, the list returns to the top after new items arrive, keeping freshly
                // added items in view.
                var shouldScrollToTop = false
                if (layoutManager != null)
                    shouldScrollToTop =
                        layoutManager!!.findFirstCompletelyVisibleItemPosition() == 0


                getContentRvAdapter().submitList(it)

                // Also scrolls on the first page. The scroll is posted 200 ms later on the
                // main-thread handler, so it runs after this observer callback has finished.
                if (shouldScrollToTop || this.viewModel.currentPage == 1) {
                    Handler().postDelayed({
                        binding.playerContainer?.smoothScrollToPosition(0)
                    }, 200)
                }
            }
        })

        // The live TV row is only made visible once a non-null list arrives.
        viewModel.categoryTvs.observe(this, Observer {
            if (it != null) {
                tvsAdapter.submitList(it)
                requireView().findViewById<RecyclerView>(R.id.tvs_list).visible()
            }
        })

        // Each emitted short link opens the share chooser for sharedVideo.
        viewModel.shortLink.observe(this, Observer {
            shareIntent(it)
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_video_sms_content
    }

    override fun viewModelClass(): Class<ContentViewModel> {
        return ContentViewModel::class.java
    }

    override fun createFragmentRouter(): BaseMVVMRouter {
        return HomeRouter(activity as AppCompatActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Jumps to the last page of the parent's ViewPager. The cast requires the parent fragment
        // to be a VideoSmsFragment and throws otherwise.
        binding.chooseCategoryBtn.setOnClickListener {
            val pager =
                (parentFragment as VideoSmsFragment).requireView()
                    .findViewById<ViewPager>(R.id.content_view_pager)

            (parentFragment as VideoSmsFragment).requireView()
                .findViewById<ViewPager>(R.id.content_view_pager).apply {
                    pager.setCurrentItem(this.adapter!!.count - 1, true)
                }
        }

        // Runs inside onViewCreated because loadCategoryRelatedContent calls requireView(). The
        // adapters are attached just after and show data once the observers deliver it.
        loadCategoryRelatedContent(categoryId, false)
        setupRecycler()
        setupLiveStreamsRecyler()
        setupTVListeners()
        setupRefreshing()
        setupContentUpdateListener()
    }

    private fun setupContentUpdateListener() {
        // Scrolls this tab to the top only when the broadcast id matches its category. It then
        // posts null so the request is consumed once and is not replayed to later observers.
        sharedViewModel.updateContentLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null && it == categoryId) {
                binding.playerContainer.smoothScrollToPosition(0)
                sharedViewModel.updateContentLiveData.postValue(null)
            }
        })
    }

    private fun setupTVListeners() {
        // Pauses the feed video before handing the converted stream to Home.launchPlayback, so two
        // players do not play at once. The host activity must be Home.
        tvsAdapter.listener = (object : LiveStreamsAdapter.LiveStreamsListener {
            override fun onItemClick(live_stream: LiveStreamEntity) {
                lastHelper?.pause()
                (activity as Home).launchPlayback(
                    LiveStreamConverter.fromDatabase(live_stream),
                    null,
                    -1,
                    null,
                    false
                )
            }
        })
    }

    private fun setupRefreshing() {
        // Passes forceUpdate = true, unlike the initial load and pagination.
        binding.swipeRefreshLayout?.setOnRefreshListener {
            loadCategoryRelatedContent(categoryId, true)
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            setPagination(recyclerView)
        }
    }

    /**
     * Loads the next page when the last visible item comes within BEFORE_LOAD of the end. For
     * example, with 20 items, 3 on screen and the first visible at 15, a BEFORE_LOAD of B triggers
     * once 3 + 15 + B ≥ 20, i.e. B ≥ 2.
     */
    private fun setPagination(recyclerView: RecyclerView) {
        val totalItemCount = recyclerView.layoutManager?.itemCount
        val visibleItemCount = recyclerView.layoutManager?.childCount
        val pastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()
        // No new request is made while one is still loading, which stops scroll events from
        // stacking duplicate page loads.
        if (!viewModel.isLoading) {
            if ((visibleItemCount!! + pastVisibleItem + viewModel.BEFORE_LOAD) >= totalItemCount!!) {
                // Requires at least one full page already shown and fewer items than totalVideos,
                // so a short first page or a complete list never paginates.
                if (pastVisibleItem >= 0 && contentRvAdapter.itemCount >= viewModel.PER_PAGE_RECIPIENT && contentRvAdapter.itemCount < viewModel.totalVideos) {
                    loadCategoryRelatedContent(categoryId, false)
                }
            }
        }
    }

    private fun setupRecycler() {
        layoutManager = LinearLayoutManager(context)
        binding.playerContainer.layoutManager = layoutManager
        // Each new player starts from a default PlaybackInfo, meaning the default start position.
        binding.playerContainer.setPlayerInitializer { PlaybackInfo() }
        binding.playerContainer.adapter = contentRvAdapter
        binding.playerContainer.addOnScrollListener(scrollListener)
    }

    private fun setupLiveStreamsRecyler() {
        binding.tvsList.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.tvsList.adapter = tvsAdapter
    }

    /**
     * Category 0 queries with the stored feed string and a non-zero category with its id as text;
     * both requests use the same key. With an empty feed, the prompt is shown, the spinner is
     * stopped and nothing is requested.
     */
    private fun loadCategoryRelatedContent(categoryId: Int, forceUpdate: Boolean) {
        var feedData = ""
        if (categoryId == 0) {
            feedData = Repository.getMyFeedData()
            if (feedData.isEmpty())
            {
                requireView().findViewById<MaterialButton>(R.id.choose_category_btn).visible()
                binding.swipeRefreshLayout?.isRefreshing = false
                return
            } else{
                val chooseCategoryBtn = requireView().findViewById<MaterialButton>(R.id.choose_category_btn)
                chooseCategoryBtn.gone()
            }
        }
        else {
            val chooseCategoryBtn = requireView().findViewById<MaterialButton>(R.id.choose_category_btn)
            chooseCategoryBtn.gone()
        }

        viewModel.checkAndUpdateVideoContent(
            if (feedData.isEmpty()) categoryId.toString() else feedData,
            categoryId,
            forceUpdate
        )
        viewModel.checkAndUpdateLiveStreams(
            if (feedData.isEmpty()) categoryId.toString() else feedData,
            categoryId,
            forceUpdate
        )
    }

    override fun onHelperChanged(helper: ToroPlayerHelper?) {
        lastHelper = helper
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onItemPlayed(video: VideoContentWithVideo, helper: ToroPlayerHelper?) {
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        currentPlayedVideo = video
        lastHelper = helper
    }

    enum class Events {
        HIDE_LOADING, SHARE_VIDEO
    }

    override fun onBuffering(video: VideoContentWithVideo, helper: ToroPlayerHelper?) {
        // Buffering is treated like playback start, so the same video and helper are recorded.
        onItemPlayed(video, helper)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onFullPlayerClick(video: VideoContentWithVideo, helper: ToroPlayerHelper?) {
        val list = viewModel.categoryContentList.value
        if (list.isNullOrEmpty()) return

        val playerList = ArrayList(list.mapNotNull {
            when {
                it.video.isNullOrEmpty() -> null
                else -> VideoContentConverter.fromDatabase(it)
            }
        })

        if (playerList.isEmpty())
            return

        // Close PlaybackFragment if present
        val playbackFragment = activity?.supportFragmentManager?.findFragmentByTag(PlaybackFragment::class.java.simpleName) as? PlaybackFragment
        // Closes any open PlaybackFragment so its playback does not continue behind the
        // full-screen player.
        playbackFragment?.closeFragment()

        // Force portrait before opening the full-screen player
        activity?.apply { requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }

        val fullPlayerIntent = Intent(activity, FullScreenPlayerContentActivity::class.java)
        // The list goes through the VideoContentHolder object rather than the intent; only the
        // chosen video id and optional playback info travel as extras.
        VideoContentHolder.videoList = playerList

        fullPlayerIntent.putExtra(CURRENT_VIDEO_ID_KEY, video.id)
        val latestPlaybackInfo = helper?.latestPlaybackInfo
        if (latestPlaybackInfo != null)
            fullPlayerIntent.putExtra(CURRENT_PLAYBACK_INFO_KEY, latestPlaybackInfo)
        startActivityForResult(fullPlayerIntent, REQUEST_CODE)
    }

    /**
     * Sends the like toggle with the fixed content type "sms_message" and the video's own id.
     */
    override fun onLikeClick(video: VideoContentWithVideo) {
        viewModel.setLikeUnlikeVideoSmsContent(
            video,
            SMS_MESSAGE_CONTENT_TYPE,
            video.id
        )
    }

    override fun onDescriptionClick(video: VideoContentWithVideo) {
        // Passes categoryName along with the video to the details screen.
        findNavController().navigate(
            NavGraphDirections.actionGlobalContentVideoDetails(
                video,
                categoryName
            )
        )
    }

    override fun onCommentClick(video: VideoContentWithVideo) {
        findNavController().navigate(
            NavGraphDirections.actionGlobalVideosmsCommentsFragment(
                video.id
            )
        )
    }

    override fun onShareClick(video: VideoContentWithVideo) {
        generateDynamicLink(video)
    }

    /**
     * The video is stored even when no user is signed in; in that case no link is requested, so
     * nothing is shared.
     */
    private fun generateDynamicLink(video: VideoContentWithVideo) {
        sharedVideo = video

        if (User.get() == null)
            return

        viewModel.shortenLink(video)
    }

    /**
     * Interface callbacks with no action in this screen.
     */
    override fun onItemClick(video: VideoContentWithVideo) {
    }

    override fun onOptionsClick(video: VideoContentWithVideo) {
    }

    override fun onPreviewClick(video: VideoContentWithVideo) {
    }

    override fun onDestroyView() {
        // Detaches the adapter from the view being destroyed; contentRvAdapter itself stays with
        // the fragment.
        super.onDestroyView()
        val container = requireView().findViewById<CustomContainer>(R.id.player_container)
        container?.adapter = null
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onStart() {
        super.onStart()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onStop() {
        super.onStop()
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Resumes the last player when this page becomes visible and pauses it when it is hidden.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)

        if(menuVisible) {
            lastHelper?.play()
        } else {
            lastHelper?.pause()
        }

    }

    /**
     * Not an override; it only pauses when the host code calls it.
     */
    fun onUserLeaveHint() {
        lastHelper?.pause()
    }

    /**
     * On entering picture-in-picture, the feed is paused and its adapter detached. On leaving, the
     * adapter is reattached only if it is still detached and content has loaded.
     */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        this.isInPictureInPictureMode = isInPictureInPictureMode;
        if (isInPictureInPictureMode) {
            lastHelper?.pause()
            val playerContainer = requireView().findViewById<CustomContainer>(R.id.player_container)
                ?: return
            beginPipMode(playerContainer)
        } else {
            if (requireView().findViewById<CustomContainer>(R.id.player_container)?.adapter != null)
                return

            if(videoContentList.isNullOrEmpty())
                return

            endPipMode()
        }
    }

    private fun beginPipMode(container: Container) {
        container.adapter = null
    }

    private fun endPipMode() {
        val container = binding.playerContainer ?: return
        container.adapter = contentRvAdapter
    }

    /**
     * Rotating to landscape outside picture-in-picture, after something has played, opens that
     * video full screen.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if(isInPictureInPictureMode)
            lastHelper?.pause()

        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && currentPlayedVideo != null && lastHelper != null && !isInPictureInPictureMode)
        {
            onFullPlayerClick(currentPlayedVideo!!, lastHelper)
        }
    }

    /**
     * Public accessor for the fragment's single video adapter.
     */
    fun getContentRvAdapter(): ContentVideoAdapter {
        return contentRvAdapter
    }

    /** Share URL    */
    private fun shareIntent(short_link: String)
    {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND

        val video: VideoContentWithVideo = sharedVideo

        val shareBody = getString(
            R.string.a_la_une_share_text,
            video.title,
            getString(R.string.bottom_nav_news_icon),
            getString(R.string.app_name),
            short_link
        )
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
        sendIntent.type = "text/plain"
        activity?.startActivity(
            Intent.createChooser(
                sendIntent,
                getString(R.string.share)
            )
        )
    }

    private fun showShareDialog(link: String, video: VideoContentWithVideo) {
        // Share the video
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(
                Intent.EXTRA_TEXT,
                getString(
                    R.string.share_video,
                    video.title,
                    getString(R.string.biso_na_biso),
                    getString(R.string.app_name),
                    link
                )
            )
        }
        startActivity(Intent.createChooser(shareIntent, "Partager la vidéo"))
    }

    /**
     * Results are forwarded to handleFullScreenPlayerResult, which filters by REQUEST_CODE itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handleFullScreenPlayerResult(requestCode, resultCode, data)
    }

    /**
     * Each missing piece ends silently: wrong request, non-OK result, no data, no stored list, an
     * id of -1 (absent), or an id not found in the list.
     */
    private fun handleFullScreenPlayerResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return
        if (resultCode != Activity.RESULT_OK) return
        if (data == null) return

        val list = if (VideoContentHolder.hasVideoList()) {
            VideoContentHolder.videoList
        } else {
            null
        }

        list ?: return

        val currentVideoId = data.getIntExtra(CURRENT_VIDEO_ID_KEY, -1)
        if (currentVideoId < 0) return

        val index = list.indexOfFirst {
            it.id == currentVideoId
        }
        if (index < 0) return

        val nextPlaybackInfo = data.getParcelableExtra<PlaybackInfo>(CURRENT_PLAYBACK_INFO_KEY)

        // The feed is scrolled to the returned video's index before looking up its view holder. If
        // no ContentVideoViewHolder is bound there, or no playback info came back, the position is
        // not restored.
        binding.playerContainer?.scrollToPosition(index)
        val itemViewHolder = binding.playerContainer?.findViewHolderForAdapterPosition(index)

        val viewHolder = (itemViewHolder as? ContentVideoViewHolder?)
        viewHolder ?: return

        nextPlaybackInfo ?: return
        viewHolder.updatePlaybackInfo(binding.playerContainer, nextPlaybackInfo)
    }

    override fun onContentClick(content: Content?, parentCategory: ContentCategory?) {
        // Only shows a toast naming the content.
        showToast("On tv click${content?.name}")
    }

    override fun onDestroy() {
        // Cleared here because the adapter is a field that could otherwise keep calling into a
        // destroyed fragment.
        contentRvAdapter.listener = null
        super.onDestroy()
    }

    override fun onContentOptions(content: Content, menuItem: MenuItem) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, not with the view, matching the adapter's lifetime; paired with the
        // reset in onDestroy.
        contentRvAdapter.listener = this
    }
}
