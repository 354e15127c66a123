/*
 * Shows a scrolling, playable list of video posts that match a search query, with paging, per-post
 * menus and a search box in the toolbar. The query comes from the navigation arguments in onCreate
 * and is stored in the view model. onLayoutPrepared then asks for the first page, builds the
 * toolbar, list, observers and search view, and the observers push each new feed into the adapter.
 * Scrolling near the end of the list moves the view model to the next page. Options on a post lead
 * either to edit/delete menus, which work on the stored videoDelete, or to a menu with a report
 * action.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.miguelcatalan.materialsearchview.MaterialSearchView

import im.ene.toro.media.PlaybackInfo
import im.ene.toro.widget.Container

import kotlinx.android.synthetic.main.fragment_biso_search.*
import kotlinx.android.synthetic.main.fragment_biso_search.view.*

import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo
import rw.afrikastream.afrikastream.bisonabiso.internal.events.EventObserver
import rw.afrikastream.afrikastream.bisonabiso.internal.events.GlobalEventController
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseVideoFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.home.VideoPostDialogFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.fragments.PlaybackFragment
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.ui.profile.ConfirmDeleteDialogFragment
import rw.afrikastream.afrikastream.ui.profile.MenuMyVideoDialogFragment

class BisoSearchFragment : BaseVideoFragment<BisoSearchViewModel, BisoSearchFragment.Events>(),
    MenuMyVideoDialogFragment.MenuMyVideoDialogCallback,
    ConfirmDeleteDialogFragment.ConfirmDeleteDialogCallback {

    private val TAG = BisoSearchFragment::class.java.simpleName
    /**
     * Built lazily by a factory that needs a Context, so the first read must come after the
     * fragment is attached; onCreate is the earliest read here.
     */
    override val viewModel: BisoSearchViewModel by viewModels {
        InjectorUtils.provideBisoSearchViewModelFactory(requireContext())
    }

    private fun bindUi() {
    }

    /**
     * Runs the paging check on every scroll callback from the list it is added to in
     * setupVideosFeed.
     */
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                setPagination(recyclerView)
            }
        }

        /**
         * Set only in onOptionsClick when the post belongs to the signed-in user. The own-video
         * menu and delete-confirm callbacks read it, so reaching them earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var videoDelete: UserVideo


    /**
     * Only item id 3 acts: it opens the report screen for the post. Other ids do nothing, and so
     * does a post with a null id.
     */
    private fun onMenuClicked(@IdRes meuItemId: Int?, video: UserVideo) {
        when (meuItemId) {
            3 -> {
                if (video.id != null) {
                    findNavController().navigate(
                        NavGraphDirections.actionGlobalReportPostFragment(
                            video.id!!
                        )
                    )
                }
            }
        }
    }

    /**
     * Finds the playback fragment by its class simple name as tag in the activity's fragment
     * manager; does nothing if that fragment is absent or not playing.
     */
    private fun pauseVideoIfPlaying() {
        val playbackFragment = (activity?.supportFragmentManager?.findFragmentByTag(
            PlaybackFragment::class.java.simpleName
        ) as? PlaybackFragment)
        if (playbackFragment != null) {
            if (playbackFragment.isPlaying) playbackFragment.pause()
        }
    }

    private fun selectVideo() {
        findNavController().navigate(R.id.action_home_to_createPostGalleryFragment)
    }

    /**
     * Sets the visibility of every menu item except [exception].
     */
    private fun setItemsVisibility(menu: Menu, exception: MenuItem?, visible: Boolean) {
        // Items are compared by reference, so only that exact MenuItem instance keeps its
        // visibility.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item != exception) {
                item.isVisible = visible
            }
        }
    }

    /**
     * Loads the next page when five conditions all hold. No load may be in flight. The visible
     * rows plus the first visible position plus BEFORE_LOAD must reach the total. The first
     * visible position must not be -1, the adapter must hold at least one full page
     * (PER_PAGE_RECIPIENT), and fewer items than totalVideos. For example, 5 visible rows from
     * position 12 with BEFORE_LOAD 3 give 20, which triggers a load when the list has 20 items.
     */
    private fun setPagination(recyclerView: RecyclerView) {
        val childCount = recyclerView.layoutManager?.childCount
        val totalItemsCount = recyclerView.layoutManager?.itemCount
        // The cast throws if the list has no LinearLayoutManager; setupVideosFeed sets one before
        // this listener is added.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (!viewModel.isLoading && (childCount!!
                .plus(firstVisibleItemPosition) + viewModel.BEFORE_LOAD) >= totalItemsCount!! && firstVisibleItemPosition >= 0
            && getVideosAdapter().itemCount >= viewModel.PER_PAGE_RECIPIENT
            && getVideosAdapter().itemCount < viewModel.totalVideos
        ) {
            // The page number is advanced before the fetch, and the fetch is called without the
            // true flag that new searches pass.
            viewModel.currentPage += 1
            viewModel.getVideosFeed()
        }
    }

    /**
     * Binds the search view to the toolbar's action_search item and opens it at once without
     * animation. It prefills the stored query without submitting it. Typing does nothing; only
     * submit runs a search. Closing the search view navigates up, so leaving search leaves this
     * screen.
     */
    private fun setupSearch() {
        val toolbar = toolbarDelegate
        val menu = toolbar?.menu
        val item = menu?.findItem(R.id.action_search)
        requireView().search_view.setMenuItem(item)
        requireView().search_view.showSearch(false)
        requireView().search_view.setQuery(viewModel.search, false)
        requireView().search_view.setVoiceSearch(false)
        requireView().search_view.setOnQueryTextListener(object:
            MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }

            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) {
                    viewModel.search = query
                    // Stores the new query, then fetches with true, the same flag as the first
                    // load, so results come from the new query.
                    viewModel.getVideosFeed(true)
                }
                return true
            }

        })
        requireView().search_view.setOnSearchViewListener(object : MaterialSearchView.SearchViewListener{
            override fun onSearchViewClosed() {
                findNavController().navigateUp()
            }

            override fun onSearchViewShown() {
            }

        })
    }

    /**
     * Used from setupToolbar with the R.id.search item; keeps the search view hidden until it is
     * shown. onLayoutPrepared calls setupSearch() after this, so that method's item and listener
     * are set later.
     */
    private fun setupSearch(menu: Menu?) {
        val item = menu?.findItem(R.id.search)
        requireView().search_view.visibility = View.GONE
        requireView().search_view.setMenuItem(item)
        requireView().search_view.setOnSearchViewListener(object : MaterialSearchView.SearchViewListener{
            override fun onSearchViewClosed() {
                requireView().search_view?.visibility = View.GONE
            }

            override fun onSearchViewShown() {
                requireView().search_view?.visibility = View.VISIBLE
            }

        })
    }

    /**
     * Does nothing if videos_list is not in the view. Each new player starts from an empty
     * PlaybackInfo.
     */
    private fun setupVideosFeed() {
        videos_list?.let {
            it.adapter = getVideosAdapter()
            videoLayoutManager = LinearLayoutManager(it.context)
            it.layoutManager = videoLayoutManager
            it.setPlayerInitializer { PlaybackInfo() }
            it.addOnScrollListener(scrollListener)
        }
    }

    /**
     * Opens the delete confirmation on the activity's fragment manager; the !! throws if the
     * fragment is detached. The answer comes back in onClickConfirmDeleteMenu.
     */
    private fun showConfirmDeleteDialog() {

        val ConfirmDeleteDialogFragment = ConfirmDeleteDialogFragment()
        ConfirmDeleteDialogFragment.newInstance(null).apply {
            show(
                this@BisoSearchFragment.activity?.supportFragmentManager!!,
                "Confirm_delete_dialog_fragment"
            )
            confirmDeleteDialogCallback(this@BisoSearchFragment)
        }
    }

    /**
     * The callback captures this post, so the chosen item reaches onMenuClicked together with the
     * post it was opened for.
     */
    private fun showMenuDialog(video: UserVideo) {

        val menuDialogFragment = VideoPostDialogFragment()
        menuDialogFragment.newInstance(null).apply {
            show(this@BisoSearchFragment.activity?.supportFragmentManager!!, "Menu_dialog_fragment")
            menuDialogCallback(object :
                VideoPostDialogFragment.MenuDialogCallback {
                override fun onClickMenu(meuItemId: Int?) {
                    onMenuClicked(meuItemId, video)
                }
            })
        }
    }

    /**
     * Registers this fragment as the callback, so the choice arrives in onClickVideoMenu and acts
     * on videoDelete.
     */
    private fun showMenuMyVideoDialog() {
        val MenuMyVideoDialogFragment = MenuMyVideoDialogFragment()
        MenuMyVideoDialogFragment.newInstance(null).apply {
            show(
                this@BisoSearchFragment.activity?.supportFragmentManager!!,
                "Menu_my_video_dialog_fragment"
            )
            menuMyVideoDialogCallback(this@BisoSearchFragment)
        }
    }

    /**
     * Navigates only when the view model holds a deep-linked video.
     */
    private fun showVideoDialog() {
        viewModel.deepLinkVideo?.let {
            findNavController().navigate(NavGraphDirections.actionGlobalSingleVideoDialog(it))
        }
    }

    private fun subscribeToMyUser() {
        viewModel.myUser.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // The adapter gets the signed-in user only when the value is non-null; a null
                // leaves the previous user in place.
                getVideosAdapter().myUser = it
            }
        })
    }

    private fun subscribeToVideosFeed() {
        viewModel.videosFeed.observe(viewLifecycleOwner, Observer { videos ->
            videos ?: return@Observer
            getVideosAdapter().submitList(videos)
            // A non-null but empty list shows the empty_results placeholder; a null list is
            // ignored entirely.
            if (videos.isEmpty()) {
                requireView().empty_results?.visible()
            } else {
                requireView().empty_results?.gone()
            }
        })

        viewModel.likeErrorEvent.observe(viewLifecycleOwner, Observer {
            it?.let {
                getVideosAdapter().updateLikes(it)
            }
        })

        // A global "RepostVideo" event reloads the feed with the true flag.
        GlobalEventController.getGlobalEvent("RepostVideo").observe(
            viewLifecycleOwner,
            EventObserver<Any> { viewModel.getVideosFeed(true) })
    }

    override fun setLoading(show: Boolean) {
        if (show) {
            requireView().loading.visible()
        } else {
            requireView().loading.gone()
        }
    }

    /**
     * The click listener consumes only the search item; every other item returns false.
     */
    override fun setupToolbar(@MenuRes menuId: Int?, showBack: Boolean) {
        super.setupToolbar(menuId, showBack)
        setToolbarTitle(R.string.search_fragment_title)
        val toolbar = toolbarDelegate
        val menu = toolbar?.menu
        setupSearch(menu)
        requireView().toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.search -> {
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    /**
     * Hands the list to the base class as the container that drives video playback.
     */
    override fun getPlayerContainer(): Container? {
        return requireView().videos_list
    }

    /**
     * Only id 2 deletes, and it deletes the post stored in videoDelete by onOptionsClick.
     */
    override fun onClickConfirmDeleteMenu(meuItemId: Int?) {
        when (meuItemId) {
            2 -> {
                viewModel.deleteVideo(videoDelete)
            }
        }
    }

    /**
     * Id 1 asks for confirmation before deleting. Id 2 opens the editor with the post id as a
     * string and its url; a null title is sent as an empty string.
     */
    override fun onClickVideoMenu(meuItemId: Int?) {
        when (meuItemId) {
            1 -> {
                showConfirmDeleteDialog()
            }
            2 -> {
                findNavController().navigate(
                    NavGraphDirections.actionGlobalEditVideoFragment(
                        videoDelete.id.toString(),
                        videoDelete.title ?: "",
                        videoDelete.url
                    )
                )
            }
        }
    }

    override fun onEvent(event: Events) {
        super.onEvent(event)

        when (event) {
            Events.ON_DEEP_LINK_VIDEO -> showVideoDialog()
        }
    }

    /**
     * The query is read before the view exists, so the first fetch and the search prefill in
     * onLayoutPrepared both use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            viewModel.search = BisoSearchFragmentArgs.fromBundle(it).query
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_biso_search, container, false)
        setHasOptionsMenu(true)
        return view
    }

    /**
     * The first fetch starts before the views are wired, and the observers attached later still
     * get the result. setupSearch() runs after setupToolbar, which has already called
     * setupSearch(menu).
     */
    fun onLayoutPrepared() {
        viewModel.getVideosFeed(true)
        setupToolbar(R.menu.menu_home, false)
        setToolbarTitle(R.string.search_fragment_title)
        setupVideosFeed()
        subscribeToVideosFeed()
        subscribeToMyUser()
        bindUi()
        setupSearch()
    }

    override fun onOptionsClick(video: UserVideo) {
        // If the signed-in user's id equals the post's owner id, the post is stored for the
        // edit/delete menu; otherwise the menu with the report action is shown.
        if (User.get()?.id == video.userId) {
            videoDelete = video
            showMenuMyVideoDialog()
        } else {
            showMenuDialog(video)
        }
    }

    /**
     * Shows the loading state, sets the toolbar with biso_home_menu, then runs the full layout
     * setup, which calls setupToolbar again with menu_home.
     */
    override fun onUserLoggedIn() {
        showLoading()
        setupToolbar(R.menu.biso_home_menu)
        onLayoutPrepared()
    }

    /**
     * Events delivered to onEvent; only ON_DEEP_LINK_VIDEO is handled, by opening the deep-linked
     * video.
     */
    enum class Events {
        ON_DEEP_LINK_VIDEO
    }

}
