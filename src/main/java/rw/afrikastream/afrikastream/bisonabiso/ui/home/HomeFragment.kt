package rw.afrikastream.afrikastream.bisonabiso.ui.home

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.makeramen.roundedimageview.RoundedImageView
import com.miguelcatalan.materialsearchview.MaterialSearchView

import im.ene.toro.media.PlaybackInfo
import im.ene.toro.media.VolumeInfo
import im.ene.toro.widget.Container

import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.bisonabiso.data.controllers.BadgeController
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.data.tutorial.TutorialRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.events.EventObserver
import rw.afrikastream.afrikastream.bisonabiso.internal.events.GlobalEventController
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseVideoFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.home.adapter.TrendingContactsAdapter
import rw.afrikastream.afrikastream.bisonabiso.uploadservice.UploadFileEvent
import rw.afrikastream.afrikastream.bisonabiso.uploadservice.UploadFileManager
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.widget.CustomContainer
import rw.afrikastream.afrikastream.bisonabiso.widget.HorizontalSpaceMarginItemDecoration
import rw.afrikastream.afrikastream.extensions.toPx
import rw.afrikastream.afrikastream.extensions.toast
import rw.afrikastream.afrikastream.ui.profile.ConfirmDeleteDialogFragment
import rw.afrikastream.afrikastream.ui.profile.MenuMyVideoDialogFragment
import rw.afrikastream.afrikastream.util.AccessControlUtility
import rw.afrikastream.afrikastream.util.GlideApp
import rw.afrikastream.afrikastream.views.ProgressLoadingOverlay

import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener

class HomeFragment : BaseVideoFragment<HomeViewModel, HomeFragment.Events>(),
    TrendingContactsAdapter.TrendingContactsListener,
    MenuMyVideoDialogFragment.MenuMyVideoDialogCallback,
    ConfirmDeleteDialogFragment.ConfirmDeleteDialogCallback {

    private val TAG = HomeFragment::class.java.simpleName
    /**
     * The adapter is created once per fragment instance and reused each time the view is rebuilt.
     */
    private val trendingContactsAdapter =
        TrendingContactsAdapter(
            this
        )
    /**
     * The factory needs a context, so the view model can only be read after the fragment is
     * attached.
     */
    override val viewModel: HomeViewModel by viewModels { InjectorUtils.provideHomeViewModelFactory(requireContext()) }
    private var guideView: GuideView? = null
    private var playerOrder = 0

    /**
     * Collapsing the app bar moves the feed. The 1 s delay lets it settle before the like button
     * of item 0 is located.
     */
    private fun guideCollapseLayout() {
        requireView().findViewById<AppBarLayout>(R.id.app_bar)?.setExpanded(false)
        Handler().postDelayed({
            showGuideLike()
        }, 1000L)

    }

    private fun guideExpandLayout() {
        requireView().findViewById<AppBarLayout>(R.id.app_bar)?.setExpanded(true)
    }
    private fun showGuideLike() {
        // findViewByPosition(0) is null when item 0 is not laid out. The tutorial then stops here
        // and the app bar is re-expanded.
        val view = videoLayoutManager?.findViewByPosition(0)?.findViewById<View>(com.afrikastream.mtnci.R.id.post_like_iv)
        view?.let {
            guideView = GuideView.Builder(context)
                .setTitle(getString(R.string.guide_biso_like_button))
                .setTitleTextSize(12)
                .setGravity(Gravity.auto)
                .setTargetView(view)
                .setDismissType(DismissType.insideMessageView)
                .setGuideListener(object : GuideListener {
                    override fun onDismiss(view: View) {
                        // A dismiss can arrive after the user left the screen, so the next step
                        // runs only while the fragment is visible.
                        if (isVisible) {
                            showGuideRepost()
                        }
                    }

                })
                .build()

            guideView?.show()
            return
        }
        guideExpandLayout()

    }

    private fun showGuideRepost() {
        val view =
            videoLayoutManager?.findViewByPosition(0)?.findViewById<View>(com.afrikastream.mtnci.R.id.post_repost_iv)

        view?.let {
            guideView = GuideView.Builder(context)
                .setTitle(getString(R.string.guide_biso_like_button))
                .setTitleTextSize(12)
                .setGravity(Gravity.auto)
                .setTargetView(view)
                .setDismissType(DismissType.insideMessageView)
                .setGuideListener(object : GuideListener {
                    override fun onDismiss(view: View) {
                        if (isVisible) {
                            showGuideComment()
                        }
                    }

                })
                .build()

            guideView?.show()
            return
        }
        guideExpandLayout()

    }
    private fun showGuideComment() {
        val view = videoLayoutManager?.findViewByPosition(0)?.findViewById<View>(com.afrikastream.mtnci.R.id.post_comment_iv)
        view?.let {
            guideView = GuideView.Builder(context)
                .setTitle(getString(R.string.guide_biso_like_button))
                .setTitleTextSize(12)
                .setGravity(Gravity.auto)
                .setTargetView(view)
                .setDismissType(DismissType.insideMessageView)
                .setGuideListener(object : GuideListener {
                    override fun onDismiss(view: View) {
                        if (isVisible) {
                            // The tutorial is marked as seen only when the last step is dismissed.
                            // If any step finds no target, the chain ends early and the flag stays
                            // unchanged.
                            TutorialRepository.saveGuideShow(
                                "GUIDE_BISO_SCREEN",
                                false
                            )
                            guideExpandLayout()
                        }
                    }

                })
                .build()

            guideView?.show()
            return
        }
        guideExpandLayout()

    }

    enum class Events {
        ON_DEEP_LINK_VIDEO
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Pagination is re-checked on every scroll step.
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            setPagination(recyclerView)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = inflater.inflate(R.layout.fragment_home_biso, container, false)
        setHasOptionsMenu(true)
        return binding
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismissing here keeps the guide overlay from outliving the view it points at.
        guideView?.dismiss()
    }

    override fun setLoading(show: Boolean) {
        if (show) requireView().findViewById<ProgressLoadingOverlay>(R.id.progress_overlay).visible()
        else requireView().findViewById<ProgressLoadingOverlay>(R.id.progress_overlay).gone()
    }

    override fun onTrendingContactClick(user: User) {
        // Clicks on a user without an id are ignored.
        user.userId?.let {
        val action =
            NavGraphDirections.actionGlobalOtherProfileFragment(
                it.toInt()
            )
        findNavController().navigate(action)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Navigating up first removes this screen, and then the bundle page is opened. The stored
        // action lets Home know where to return after a purchase.
        if (! AccessControlUtility.checkRequirements()) {
            (activity as Home).bundleActionAfterBundlePurchase = "bundle_action_biso"
            findNavController().navigateUp()

            rw.afrikastream.afrikastream.util.Events.log(rw.afrikastream.afrikastream.util.Events.Type.BUNDLE_PAGE_OPENED.toString())
            findNavController().navigate(NavGraphDirections.globalActionBundlePage(null))
        }
    }

    override fun onUserLoggedIn() {
        showLoading()
        setupToolbar(R.menu.biso_home_menu)
        onLayoutPrepared()
        arguments?.let {
            if (it.getString("link_type") == "share_video") {
                // toInt throws NumberFormatException for a non-numeric id.
                val videoID = it.getString("video_id")?.toInt()
                val commentsOpen = it.getBoolean("comments", false)
                // showDeepLink is cleared once the link is handled, so the same arguments do not
                // reopen the video or comments each time the user logs in again. With "comments"
                // set, the comments screen opens as well.
                if (videoID != null && commentsOpen && viewModel.showDeepLink) {
                    viewModel.getDeepLinkVideo(videoID)
                    viewModel.showDeepLink = false
                    val action = NavGraphDirections.actionGlobalCommentsFragment(videoID)
                    findNavController().navigate(action)
                } else if (videoID != null && viewModel.showDeepLink) {
                    viewModel.getDeepLinkVideo(videoID)
                    viewModel.showDeepLink = false
                }
            } else if (it.getString("link_type") == "share_user") {
                val userId = arguments?.getString("user_id")?.toInt()
                if (userId != null && viewModel.showDeepLink && rw.afrikastream.afrikastream.models.User.get() != null) {
                    viewModel.showDeepLink = false
                    val action =  if (rw.afrikastream.afrikastream.models.User.get() == null) return
                    else if (userId == rw.afrikastream.afrikastream.models.User.get()!!.id)
                        NavGraphDirections.globalActionFragmentProfile()
                    else NavGraphDirections.actionGlobalOtherProfileFragment(
                        userId
                    )
                    findNavController().navigate(action)}
            }
        }
    }

    private fun setupVideosFeed() {
        requireView().findViewById<CustomContainer>(R.id.videos_list)?.apply {
            adapter = getVideosAdapter()
            videoLayoutManager = LinearLayoutManager(context)
            // Each new player starts from this PlaybackInfo. The position value equals
            // Long.MIN_VALUE + 1, and the volume starts muted.
            setPlayerInitializer {
                playerOrder = it // it is also the adapter position.
                // unset window index and position, muted at 75% volume
                PlaybackInfo(-1, -9223372036854775807L, VolumeInfo(true, 0.75f))
            }
            layoutManager = videoLayoutManager
            addOnScrollListener(scrollListener)
        }
    }

    override fun onOptionsClick(video: UserVideo) {
        // Only videos owned by the current user get the edit/delete menu. The video is stored
        // first because the dialog callbacks receive only a menu id.
        if (rw.afrikastream.afrikastream.models.User.get()?.id == video.userId) {
            videoDelete = video
            showMenuMyVideoDialog()
        } else showMenuDialog(video)
    }

    private fun showMenuDialog(video: UserVideo) {
        VideoPostDialogFragment().newInstance(null).apply {
            show(this@HomeFragment.activity?.supportFragmentManager!!, "Menu_dialog_fragment")
            menuDialogCallback(object : VideoPostDialogFragment.MenuDialogCallback {
                override fun onClickMenu(meuItemId: Int?) {
                    onMenuClicked(meuItemId, video)
                }
            })
        }
    }

    /**
     * This must be assigned before either dialog callback runs. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var videoDelete: UserVideo
    private fun showMenuMyVideoDialog() {
        MenuMyVideoDialogFragment().newInstance(null).apply {
            show(this@HomeFragment.activity?.supportFragmentManager!!, "Menu_my_video_dialog_fragment")
            menuMyVideoDialogCallback(this@HomeFragment)
        }

    }

    private fun showConfirmDeleteDialog() {
        ConfirmDeleteDialogFragment().newInstance(null).apply {
            show(this@HomeFragment.activity?.supportFragmentManager!!, "Confirm_delete_dialog_fragment")
            confirmDeleteDialogCallback(this@HomeFragment)
        }

    }

    override fun onClickVideoMenu(meuItemId: Int?) {
        Gson().toJson(videoDelete)
        // Id 1 asks for confirmation before deleting, and id 2 opens the editor. title!! throws if
        // the video has no title.
        when (meuItemId) {
            1 -> {
                showConfirmDeleteDialog()
            }
            2 -> {
                findNavController().navigate(
                    NavGraphDirections.actionGlobalEditVideoFragment(
                        videoDelete.id.toString(),
                        videoDelete.title!!,
                        videoDelete.url
                    )
                )
            }
        }

    }

    override fun onClickConfirmDeleteMenu(meuItemId: Int?) {
        // Only id 2 confirms deletion. Any other id leaves the video in place.
        when (meuItemId) {
            2 -> {
                viewModel.deleteVideo(videoDelete)
            }

        }

    }

    override fun onCommentEdit(visible: Boolean) {
        if (visible) requireView().findViewById<FloatingActionButton>(R.id.create_post_fab)?.hide()
        else requireView().findViewById<FloatingActionButton>(R.id.create_post_fab)?.show()
    }

    private fun onMenuClicked(itemId: Int?, video: UserVideo) {
        // This is the menu for other users' videos. Reporting needs a video id, so a video without
        // one is ignored.
        when (itemId) {
            1 -> {
                showDeleteConfirmationDialog(video)

            }
            2 -> {
                video.id?.let {
                    findNavController().navigate(
                        NavGraphDirections.actionGlobalReportPostFragment(it)
                    )
                }
            }
        }
    }

    override fun onEvent(event: Events) {
        super.onEvent(event)
        when (event) {
            Events.ON_DEEP_LINK_VIDEO -> showVideoDialog()
        }
    }

    private fun setupSearch(menu: Menu?) {
        val search = menu?.findItem(R.id.search)

        requireView().findViewById<FrameLayout>(R.id.search_view).visibility = View.GONE
        // This binds the toolbar search item to the search view, which shows and hides its frame
        // through the listener below.
        requireView().findViewById<MaterialSearchView>(R.id.search_view).setMenuItem(search)
        requireView().findViewById<MaterialSearchView>(R.id.search_view).setOnSearchViewListener(object :
            MaterialSearchView.SearchViewListener {
            override fun onSearchViewShown() {
               requireView().findViewById<FrameLayout>(R.id.search_view)?.visibility = View.VISIBLE
            }

            override fun onSearchViewClosed() {
                requireView().findViewById<FrameLayout>(R.id.search_view)?.visibility = View.GONE
            }
        })

        // With state saving off, the search view does not reopen with old text after the view is
        // recreated.
        requireView().findViewById<FrameLayout>(R.id.search_view).isSaveEnabled = false
        requireView().findViewById<MaterialSearchView>(R.id.search_view).setOnQueryTextListener(object :
            MaterialSearchView.OnQueryTextListener {
            // Returning true marks a non-null query as handled. A null query returns false and
            // leaves the default handling in place.
            override fun onQueryTextSubmit(query: String?): Boolean {
                query?.let {
                    findNavController().navigate(NavGraphDirections.actionGlobalBisoSearch(it))
                    return true
                }
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })
        requireView().findViewById<MaterialSearchView>(R.id.search_view).setVoiceSearch(false)
        requireView().findViewById<MaterialSearchView>(R.id.search_view)?.setOnItemClickListener { parent, _, position, _ ->
            val query = parent.getItemAtPosition(position) as String
            findNavController().navigate(
                NavGraphDirections.actionGlobalBisoSearch(
                    query
                )
            )
        }
    }

    private fun setPagination(recyclerView: RecyclerView) {
        val visibleItemCount = recyclerView.layoutManager?.childCount
        val totalItemCount = recyclerView.layoutManager?.itemCount
        val pastVisibleItems =
            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        // The isLoading guard stops the many scroll callbacks of one gesture from advancing
        // currentPage repeatedly while a request is in flight.
        if (!viewModel.isLoading) {
            // The next page is requested when the last visible item comes within BEFORE_LOAD items
            // of the end. For example, with 3 children visible, the first at position 12 and 20
            // items in total, it triggers once 3 + 12 + BEFORE_LOAD reaches 20.
            if ((visibleItemCount!! + pastVisibleItems + viewModel.BEFORE_LOAD) >= totalItemCount!!) {
                // findFirstVisibleItemPosition returns -1 while nothing is laid out. More pages
                // are fetched only after at least one full page is shown and fewer than
                // totalVideos items are loaded.
                if (pastVisibleItems >= 0 &&
                    getVideosAdapter().itemCount >= viewModel.PER_PAGE_RECIPIENT &&
                    getVideosAdapter().itemCount < viewModel.totalVideos
                ) {
                    // The page is advanced before the request is made.
                    viewModel.currentPage++

                    viewModel.getVideosFeed()
                }
            }
        }

    }

    override fun setupToolbar(menuId: Int?, showBackButton: Boolean) {
        super.setupToolbar(menuId, showBackButton)

        setToolbarTitle(R.string.biso_na_biso)

        val menu = toolbarDelegate?.menu
        setupSearch(menu)
        // Returning false for unknown items leaves them to other handlers.
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.my_profile -> findNavController().navigate(NavGraphDirections.globalActionFragmentProfile())
                    // The search item is consumed without navigating, because the search view
                    // opens it.
                    R.id.search -> return@setOnMenuItemClickListener true
                    R.id.contacts -> findNavController().navigate(
                        NavGraphDirections.actionGlobalFragmentContacts(0))
                    R.id.notification -> findNavController().navigate(NavGraphDirections.globalActionNotifications())
                    else -> return@setOnMenuItemClickListener false
                }
                true
            }

        // Tapping the toolbar scrolls the feed back to the top. The listener is throttled so rapid
        // taps do not stack scrolls.
        requireView().findViewById<Toolbar>(R.id.toolbar).setThrottleOnClickListener {
            requireView().findViewById<CustomContainer>(R.id.videos_list).smoothScrollToPosition(0)
        }

        val item = menu?.findItem(R.id.notification)
        // Menu items with a custom action view do not call the toolbar's item listener when the
        // view is tapped, so the click is set on the view itself.
        item?.actionView?.setOnClickListener {
            findNavController().navigate(NavGraphDirections.globalActionNotifications())
        }
    }

    private fun showVideoDialog() {
       viewModel.deepLinkVideo?.let {
           findNavController().navigate(NavGraphDirections.actionGlobalSingleVideoDialog(it, null))
       }
    }


    private fun subscribeToTutorial() {
        viewModel.isAllDataLoaded_2.observe(viewLifecycleOwner, Observer { loaded ->
            loaded == true
        })
    }

    private fun showGuide() {
        if (TutorialRepository.isGuideShow("GUIDE_BISO_SCREEN") ) {
            Handler().postDelayed( {
                showGuideTopUsers()
            }, 1000L)
        }
    }

    private fun showGuideTopUsers() {
      val view =  requireView().findViewById<RecyclerView>(R.id.trending_contacts_list)

        view?.let {
            guideView = GuideView.Builder(context)
                .setTitle(getString(R.string.guide_biso_top_users))
                .setTitleTextSize(12)
                .setGravity(Gravity.center)
                .setTargetView(view)
                .setDismissType(DismissType.insideMessageView)
                .setGuideListener(object : GuideListener {
                    override fun onDismiss(view: View) {
                        if (isVisible) {
                            guideCollapseLayout()
                        }
                    }

                })
                .build()

            guideView?.show()
        }

    }

    private fun initTrendingContactsListRecycler() {
        requireView().findViewById<RecyclerView>(R.id.trending_contacts_list)?.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = trendingContactsAdapter
        }
        // Adds 8 dp, converted to pixels, as spacing between the horizontal trending items.
        val itemDecoration =
            HorizontalSpaceMarginItemDecoration(
                8F.toPx(),
                8F.toPx(),
                0
            )
        requireView().findViewById<RecyclerView>(R.id.trending_contacts_list)?.addItemDecoration(itemDecoration)
    }

    private fun setItemsVisibility(menu: Menu, exception: MenuItem?, visible: Boolean) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item != exception) item.isVisible = visible
        }
    }

    /**
     * The observers are bound to viewLifecycleOwner, so this must run only after the view exists.
     */
    fun onLayoutPrepared() {
        viewModel.getUserInfo()
        viewModel.getVideosFeed()
        viewModel.getTopUsers()
        setupVideosFeed()
        subscribeToTrendingContacts()
        subscribeToMyUser()
        subscribeToVideosFeed()
        subscribeToVideoUpload()
        subscribeToBadges()
        subscribeToTutorial()

        bindUi()
    }

    private fun bindUi() {
        requireView().findViewById<MaterialButton>(R.id.btn_connect_contacts)
            ?.setThrottleOnClickListener {
                findNavController().navigate(NavGraphDirections.actionGlobalFragmentContacts(0))
            }

        val robotoRegular =
            ResourcesCompat.getFont(requireContext(), R.font.roboto_medium)
        requireView().findViewById<MaterialButton>(R.id.btn_connect_contacts)?.typeface =
            robotoRegular
        requireView().findViewById<FloatingActionButton>(R.id.create_post_fab)?.setThrottleOnClickListener {
            selectVideo()
        }
        requireView().findViewById<MaterialButton>(R.id.btn_create_post)?.typeface = robotoRegular

        initTrendingContactsListRecycler()
        requireView().findViewById<ImageView>(R.id.iv_retry).setThrottleOnClickListener {
            UploadFileManager.getInstance().retryUpload()
        }
        requireView().findViewById<ImageView>(R.id.iv_cancel).setThrottleOnClickListener {
            UploadFileManager.getInstance().cancelUpload()
        }
        val white = ContextCompat.getColor(requireContext(), R.color.mtn_light)

        val black = ContextCompat.getColor(requireContext(), R.color.font_black_1)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setProgressBackgroundColorSchemeColor(
            black
        )
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setColorSchemeColors(
            white,
            Color.YELLOW,
            white
        )

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).setOnRefreshListener {
            viewModel.getVideosFeed(true, true)
        }
    }

    private fun subscribeToVideoUpload() {
        viewModel.videoUploaded.observe(viewLifecycleOwner, Observer {
            // true hides the upload panel. false shows it with the uploaded video's first
            // thumbnail.
            if (it) requireView().findViewById<ConstraintLayout>(R.id.cl_upload_video)?.gone()
            else {
                requireView().findViewById<ConstraintLayout>(R.id.cl_upload_video)?.visible()

                UploadFileManager.getInstance().advancedFileInfo?.uploadedVideo?.let { uploadedVideo ->
                    val url = uploadedVideo.thumbnails.getOrNull(0)
                    GlideApp.with(requireView().findViewById<RoundedImageView>(R.id.riv_preview))
                        .load(url)
                        .centerCrop()
                        .into(requireView().findViewById(R.id.riv_preview))
                }
            }

            requireView().findViewById<TextView>(R.id.upload_title).text =
                UploadFileManager.getInstance().advancedFileInfo?.uploadedVideo?.title ?: ""
        })

        viewModel.videoUploadProgress.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<ProgressBar>(R.id.upload_progress).progress = it ?: 0
        })

        // Toast and feed insertion go through getContentIfNotHandled, so they happen once per
        // upload event. The retry button is set from peekContent on every delivery, so it is
        // restored when the observer re-subscribes after the view is recreated.
        viewModel.uploadFileLiveData.observe(viewLifecycleOwner, Observer {

            it?.getContentIfNotHandled()?.let {
                if (it.event == UploadFileEvent.COMPLETED) {
                    val uploadedVideo = UploadFileManager.getInstance().advancedFileInfo?.uploadedVideo
                    // If the user was at the top before the upload finished, the list scrolls back
                    // to the top after 50 ms so the newly added video is shown. Otherwise the
                    // scroll position is kept. The fallback of 0 applies only when no layout
                    // manager exists.
                    val firstVisiblePosition = videoLayoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0

                    if (uploadedVideo != null) viewModel.addVideoToFeed(uploadedVideo)
                    if (firstVisiblePosition == 0) {
                        Handler().postDelayed({
                            requireView().findViewById<RecyclerView>(R.id.videos_list)
                                ?.smoothScrollToPosition(0)
                        }, 50L)
                    }
                    refreshFeed()
                }
                if (it.event == UploadFileEvent.ERROR) {
                    // The exception message is preferred over the server body. A null message
                    // shows an empty toast.
                    if (it.exception != null) toast(it.exception.message ?: "")
                    else if (it.serverResponse != null) toast(it.serverResponse.bodyAsString)
                }
            }

            it?.peekContent()?.let { data ->
                if (data.event == UploadFileEvent.ERROR) requireView().findViewById<ImageView>(R.id.iv_retry).visible()
                else requireView().findViewById<ImageView>(R.id.iv_retry).gone()
            }
        })
    }

    private fun subscribeToBadges() {
        BadgeController.badgeCountLiveData.observe(viewLifecycleOwner, Observer { badgeCount ->
            if (badgeCount != null) {
                val menu = toolbarDelegate?.menu
                val notificationItem = menu?.findItem(R.id.notification)
                val tvBadge = notificationItem?.actionView?.findViewById<TextView>(R.id.tv_badges)
                val ivBadges =
                    notificationItem?.actionView?.findViewById<ImageView>(R.id.iv_notification)

                // A count of zero or less hides the badge. Counts above 99 are capped for display,
                // so 150 shows "99+" and 42 shows "42".
                if (badgeCount <= 0) {
                    ivBadges?.setImageResource(R.drawable.ic_notifications_inactive)
                    tvBadge?.gone()
                } else {
                    val text =
                        if (badgeCount > 99) "99+" else badgeCount.toString()
                    ivBadges?.setImageResource(R.drawable.ic_notifications_active)
                    tvBadge?.visible()
                    tvBadge?.text = text
                }

                // Redraws the action view so the icon and text change show at once.
                notificationItem?.actionView?.invalidate()
            }
        })

    }

    private fun selectVideo() {
        findNavController().navigate(R.id.action_home_to_createPostGalleryFragment)
    }

    private fun subscribeToVideosFeed() {
        viewModel.videosFeed.observe(viewLifecycleOwner, Observer {
            // The refresh spinner is stopped on every emission, including null, so a failed reload
            // does not leave it spinning.
            if (requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout).isRefreshing =
                    false
            }


            // A null list is ignored. An empty list shows the empty-feed panel.
            if (it == null) return@Observer
            getVideosAdapter().submitList(it)
            if (it.isEmpty()) requireView().findViewById<ConstraintLayout>(R.id.cl_empty_feed)?.visible()
            else requireView().findViewById<ConstraintLayout>(R.id.cl_empty_feed)?.gone()
        })

        // A repost anywhere in the app reloads this feed.
        GlobalEventController.getGlobalEvent("RepostVideo")
            .observe(viewLifecycleOwner, EventObserver {
                viewModel.getVideosFeed(true)
            })
    }
    fun unmuteVideoList() {
        requireView().findViewById<CustomContainer>(R.id.videos_list)?.apply {
            // Replacing the initializer affects only players created afterwards. Players that
            // already exist are unmuted by the adapter call below.
            setPlayerInitializer {
                playerOrder = it // it is also the adapter position.
                // unset window index and position, full volume
                PlaybackInfo(-1, -9223372036854775807L, VolumeInfo(false, 1f))
            }
        }
        getVideosAdapter().unmuteVideo()
    }

    private fun subscribeToMyUser() {
        viewModel.myUser.observe(viewLifecycleOwner, Observer {
            if (it != null) getVideosAdapter().setMyUser(it)
        })
    }

    private fun subscribeToTrendingContacts() {
        viewModel.trendingContacts.observe(viewLifecycleOwner, Observer {
            // A null or empty list hides the strip. Null is submitted as an empty list.
            if (it.isNullOrEmpty()) {
                requireView().findViewById<RecyclerView>(R.id.trending_contacts_list)?.gone()
            } else {
                requireView().findViewById<RecyclerView>(R.id.trending_contacts_list)?.visible()
            }

            trendingContactsAdapter.submitList(it ?: listOf())
        })
    }

    /**
     * The base class manages video playback through this container.
     */
    override fun getPlayerContainer(): Container? {
        return requireView().findViewById<CustomContainer>(R.id.videos_list)

    }
}
