/*
 * Drives the video-on-demand home screen. A vertical RecyclerView shows catalog rows from
 * HomeFragmentViewModel through a LayoutAdapter, and clicks on rows, categories and content are
 * passed to the host activity through HomeActions. onViewCreated sets up the toolbar and then
 * calls bindUI, which wires the list, pull-to-refresh, search view, menu actions and cast button.
 * Only after that does setupLiveData start observing the view model, so the adapter is attached
 * before any list is submitted. While the fragment is resumed, a broadcast receiver turns two
 * intent actions into view-model reloads, and a chain of GuideView pop-ups can walk the user from
 * the kids button through three bottom-navigation tabs.
 */
package rw.afrikastream.afrikastream.fragments.home

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.mediarouter.app.MediaRouteDialogFactory
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener
import com.google.android.material.snackbar.Snackbar
import com.miguelcatalan.materialsearchview.MaterialSearchView

import kotlin.text.equals

import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.ContentAdapter
import rw.afrikastream.afrikastream.adapters.ContentCategoryAdapter
import rw.afrikastream.afrikastream.adapters.layout.LayoutAdapter
import rw.afrikastream.afrikastream.bisonabiso.data.tutorial.TutorialRepository
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.bisonabiso.util.Utils
import rw.afrikastream.afrikastream.chrome_cast.GoogleCastRouteDialogFactory
import rw.afrikastream.afrikastream.fragments.ChromeCastRemoteController
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.models.LayoutRow
import rw.afrikastream.afrikastream.services.StarterDataService

import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener

/**
 * Acts as its own listener for row, category and content clicks and for search events; each
 * handler forwards to mListener or the nav controller instead of acting itself.
 */
class HomeFragment : BaseFragment<HomeFragmentViewModel, HomeFragment.Events>(),
    ContentCategoryAdapter.onClickListener,
    ContentAdapter.onContentClickListener, LayoutAdapter.OnRowClickListener,
    MaterialSearchView.OnQueryTextListener,
    MaterialSearchView.SearchViewListener {

    /**
     * Has no constants; it only fills BaseFragment's second type parameter.
     */
    enum class Events;

    /**
     * Set in onAttach and cleared in onDetach; every click handler uses a safe call, so a click
     * that arrives after detach is dropped.
     */
    internal var mListener: HomeActions? = null
    private val mRowCategories = ArrayList<LayoutRow>()
    /**
     * Created once per fragment instance and kept across view recreations; bindUI sets its
     * listener and attaches it to the list, and setupLiveData submits the rows.
     */
    private val mRowAdapter = LayoutAdapter(false)
    private var mCastContext: CastContext? = null
    /**
     * Handed to the cast button's MediaRouteActionProvider in bindUI, so tapping the button opens
     * this factory's route dialog.
     */
    private var mMediaRouteDialogFactory: MediaRouteDialogFactory = GoogleCastRouteDialogFactory()
    private var mediaRouteMenuItem: MenuItem? = null
    private var mCastStateListener: CastStateListener? = null
    private var chromeCastRemoteController: ChromeCastRemoteController? = null
    private var snackbar: Snackbar? = null
    private var navController: NavController? = null
    /**
     * Holds whichever guide step is showing, since each step overwrites it; onDestroyView
     * dismisses it so a pop-up does not outlive the view.
     */
    private var guideView: GuideView? = null
    /**
     * Assigned fresh in every onResume and unregistered in onPause, which relies on the lifecycle
     * having run onResume first because reading an unassigned lateinit throws.
     */
    private lateinit var broadcastReceiver: BroadcastReceiver

    /**
     * Created lazily on first access and scoped to this fragment; the factory needs
     * requireContext, so the first access must come after attach.
     */
    override val viewModel: HomeFragmentViewModel by viewModels {
        InjectorUtils.provideVODHomeViewModelFactory(requireContext())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement HomeActions;
        // a null activity just leaves mListener null.
        mListener = activity as HomeActions?
    }

    override fun onCategoryClick(contentCategory: ContentCategory?) {
        mListener?.showCategoryContents(contentCategory)
    }

    /**
     * A null category marks featured content, which goes to a separate callback.
     */
    override fun onContentClick(content: Content?, contentCategory: ContentCategory?) {
        if (contentCategory != null) {
            mListener?.onContentClick(content, contentCategory)
        } else {
            mListener?.onFeatureContentClick(content)
        }
    }

    /**
     * Options on a content item are accepted but ignored on this screen.
     */
    override fun onContentOptions(content: Content, menuItem: MenuItem) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        guideView?.dismiss()
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    override fun onItemClick(content: Content?) {
        mListener?.onFeatureContentClick(content)
    }

    /**
     * Unregistering here pairs with the registration in onResume, so reload broadcasts are acted
     * on only while the screen is resumed.
     */
    override fun onPause() {
        super.onPause()
        activity?.unregisterReceiver(broadcastReceiver)
        snackbar?.dismiss()
    }

    /**
     * Partial text does nothing; only a submitted query leads anywhere.
     */
    override fun onQueryTextChange(newText: String): Boolean {
        return false
    }

    /**
     * Opens the global search destination with the typed query and returns true to report the
     * submit as handled.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        navController?.navigate(NavGraphDirections.actionGlobalSearch(query))
        return true
    }

    override fun onResume() {
        super.onResume()
        val intentFilter = IntentFilter()
        intentFilter.addAction(StarterDataService.UPDATE_HOME_VOD_DATA_INTENT)
        intentFilter.addAction(DOWNLOAD_CURRENTLY_WATCHING_INTENT)

        // Both actions are checked independently; a null action fails both equals checks because
        // the String? equals extension accepts a null receiver.
        broadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (intent.action.equals(StarterDataService.UPDATE_HOME_VOD_DATA_INTENT)) {
                    viewModel.updateHomeCatalogData()
                }

                if (intent.action.equals(DOWNLOAD_CURRENTLY_WATCHING_INTENT)) {
                    viewModel.downloadCurrentlyWatchings()
                }
            }
        }
        activity?.registerReceiver(broadcastReceiver, intentFilter)

        // Reloads the currently watching data every time the screen resumes, even without a
        // broadcast, so the data is refreshed when the user comes back.
        viewModel.downloadCurrentlyWatchings()
    }

    override fun onSearchViewClosed() {}

    /**
     * bindUI hides the search view, so it has to be made visible again here when it opens.
     */
    override fun onSearchViewShown() {
        requireView().findViewById<MaterialSearchView>(R.id.search_view)?.visibility = View.VISIBLE
    }

    /**
     * setupLiveData runs last, so the adapter and list are bound before the first data arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(R.menu.menu_home, false)
        setToolbarTitle("")
        bindUI()
        setupLiveData()
    }

    /**
     * Showing only reveals the progress bar. Hiding also stops the pull-to-refresh spinner, so a
     * refresh started by a swipe ends when loading finishes.
     */
    override fun setLoading(show: Boolean) {
        if (show) {
            val loading = requireView().findViewById<ProgressBar>(R.id.loading)
            if (loading != null) {
                loading.visible()
            }
        } else {
            val refreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
            if (refreshLayout?.isRefreshing!!) {
                refreshLayout?.isRefreshing = false
            }

            val loading = requireView().findViewById<ProgressBar>(R.id.loading)
            if (loading != null) {
                loading.gone()
            }
        }
    }

    /**
     * Wires every view on the screen and also starts the first catalog load, so it must run once
     * per created view.
     */
    private fun bindUI() {
        mRowAdapter.listener = this
        navController = findNavController()

        val activity = activity
        // Only a Home host has a bottom navigation bar to show; any other host is left unchanged.
        if (activity is Home) {
            activity.bottomNavigationView?.visibility = View.VISIBLE
        }

        val rowContainer = requireView().findViewById<RecyclerView>(R.id.catalog_container)
        rowContainer.layoutManager = LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.catalog_container).adapter = mRowAdapter

        setSearch()
        // The first load passes no arguments, while the pull-to-refresh listener below calls the
        // same method with two true flags.
        viewModel.getHomeCatalogData()

        // These colours are used for the spinner: mtn_light and yellow on a font_black_1
        // background.
        val color = ContextCompat.getColor(requireContext(), R.color.mtn_light)
        val backgroundColor = ContextCompat.getColor(requireContext(), R.color.font_black_1)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setProgressBackgroundColorSchemeColor(backgroundColor)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setColorSchemeColors(color, Color.YELLOW, color)

        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                viewModel.getHomeCatalogData(true, true)
            }
        })

        // The kids button and the action_kids menu item both lead to the same global kids
        // destination.
        requireView().findViewById<AppCompatButton>(R.id.kids_button)?.setOnClickListener { v -> navController?.navigate(R.id.action_global_kids_fragment) }

        // Every branch falls through to return false, so the toolbar reports no menu click as
        // consumed.
        requireView().findViewById<Toolbar>(R.id.toolbar)?.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_bookmark -> {
                        val directions = NavGraphDirections.actionGlobalFavorites(false)
                        navController?.navigate(directions)
                    }

                    R.id.action_kids -> navController?.navigate(R.id.action_global_kids_fragment)
                    R.id.action_search -> {
                        TAG
                    }

                    // The Up item pops the back stack through the nav controller.
                    android.R.id.home -> {
                        navController?.navigateUp()
                    }
                }
                return false
            }
        })

        // Passed to the search view below so that this menu item opens it.
        val searchMenu = toolbarDelegate?.menu?.findItem(R.id.action_search)

        mediaRouteMenuItem = CastButtonFactory.setUpMediaRouteButton(activity, toolbarDelegate?.menu!!, R.id.media_route_menu_item)

        // The cast throws if the media route item's action provider is not a
        // MediaRouteActionProvider.
        val mediaRouteActionProvider = MenuItemCompat.getActionProvider(toolbarDelegate?.menu?.findItem(R.id.media_route_menu_item)) as MediaRouteActionProvider
        mediaRouteActionProvider.dialogFactory = mMediaRouteDialogFactory

        // Starts with the search view hidden and the toolbar shown; onSearchViewShown reverses the
        // first of these.
        requireView().findViewById<MaterialSearchView>(R.id.search_view)?.visibility = View.GONE
        requireView().findViewById<Toolbar>(R.id.toolbar)?.visibility = View.VISIBLE
        requireView().findViewById<MaterialSearchView>(R.id.search_view)?.setMenuItem(searchMenu)

        initCast()

    }

    /**
     * The remote controller is resumed with the activity every time the view is bound. The shared
     * CastContext is fetched only when the Cast API is available, otherwise mCastContext stays
     * null.
     */
    private fun initCast() {
        chromeCastRemoteController = ChromeCastRemoteController.getInstance(requireActivity())
        chromeCastRemoteController?.onResume(activity)

        if (ChromeCastRemoteController.isCastApiAvailable()) {
            mCastContext = CastContext.getSharedInstance(requireActivity())
        }
    }

    private fun setSearch() {
        // With saving disabled, the search view does not restore its own state when the view is
        // recreated.
        requireView().findViewById<MaterialSearchView>(R.id.search_view)?.isSaveEnabled = false
        requireView().findViewById<MaterialSearchView>(R.id.search_view)?.setOnQueryTextListener(this)
        requireView().findViewById<MaterialSearchView>(R.id.search_view)?.setVoiceSearch(false)
        requireView().findViewById<MaterialSearchView>(R.id.search_view)?.setOnSearchViewListener(this)
    }

    private fun setupLiveData() {
        // Observing with viewLifecycleOwner ends the observers when the view is destroyed, so
        // recreated views do not stack duplicates; a null list is ignored.
        viewModel.rowCategoriesLiveData.observe(viewLifecycleOwner, Observer { contentCategories ->
            if (contentCategories != null) {
                mRowAdapter.submitList(contentCategories)
            }
        })

        // A toast appears only for a true value; false updates are ignored.
        viewModel.isContentUpdated.observe(viewLifecycleOwner, Observer { aBoolean ->
            if (aBoolean) {
                Utils.showLongToast(requireContext(), getString(R.string.content_updated))
            }
        })
    }

    /**
     * The host activity must implement this, because onAttach casts the activity to it.
     */
    interface HomeActions {

        fun onContentClick(content: Content?, category: ContentCategory?)

        fun onFeatureContentClick(contentFeatured: Content?)

        fun showCategoryContents(category: ContentCategory?)
    }

    /**
     * Starts the tour only while the repository flag for GUIDE_HOME_SCREEN is set. The first step
     * is delayed by 1000 ms on a Handler bound to the calling thread's looper.
     */
    private fun showGuide() {
        if (TutorialRepository.isGuideShow("GUIDE_HOME_SCREEN")) {
            val handler = Handler()
            handler.postDelayed({
                showKidsButton()
            }, 1000)
        }
    }

    /**
     * Second step, which points at the action_video_sharing tab. The cast to Home throws for any
     * other host, and the isVisible check stops the chain if the screen is no longer visible when
     * this step is dismissed.
     */
    private fun showGuideBisoTab() {
        if (activity != null) {
            val bottomContainer = (activity as Home).bottomNavigationView
            val social = bottomContainer.findViewById<View>(R.id.action_video_sharing)
            guideView = GuideView.Builder(context)
                .setTitle(getString(R.string.guide_home_biso_tab))
                .setTitleTextSize(12)
                .setGravity(Gravity.auto)
                .setTargetView(social)
                .setDismissType(DismissType.insideMessageView)
                .setGuideListener(object : GuideListener {
                    override fun onDismiss(view: View) {
                        if (isVisible) {
                            showGuideVideoSmsTab()
                        }

                    }
                })
                .build()
            guideView?.show()
        }
    }

    /**
     * Last step, which points at the menu tab. Its dismiss clears the guide flag again and starts
     * no further step.
     */
    private fun showGuideMenuTab() {
        if (activity != null) {
            val bottomContainer = (activity as Home).bottomNavigationView
            val menu = bottomContainer.findViewById<View>(R.id.action_menu)
            guideView = GuideView.Builder(context)
                .setTitle(getString(R.string.guide_home_menu_tab))
                .setTitleTextSize(12)
                .setGravity(Gravity.auto)
                .setTargetView(menu)
                .setDismissType(DismissType.insideMessageView)
                .setGuideListener(object : GuideListener {
                    override fun onDismiss(view: View) {
                        if (isVisible) {
                            TutorialRepository.saveGuideShow("GUIDE_HOME_SCREEN", false)
                        }
                    }
                })
                .build()
            guideView?.show()
        }
    }

    /**
     * Third step, which points at the news tab and then leads on to the menu tab.
     */
    private fun showGuideVideoSmsTab() {
        if (activity != null) {
            val bottomContainer = (activity as Home).bottomNavigationView
            val news = bottomContainer.findViewById<View>(R.id.action_news)
            guideView = GuideView.Builder(context)
                .setTitle(getString(R.string.guide_home_videosms_tab))
                .setTitleTextSize(12)
                .setGravity(Gravity.auto)
                .setTargetView(news)
                .setDismissType(DismissType.insideMessageView)
                .setGuideListener(object : GuideListener {
                    override fun onDismiss(view: View) {
                        if (isVisible) {
                            showGuideMenuTab()
                        }
                    }
                })
                .build()
            guideView?.show()
        }
    }

    /**
     * First step, which points at the kids button. Dismissing it already clears the
     * GUIDE_HOME_SCREEN flag, so the tour is not shown again even if a later step is cut short.
     */
    private fun showKidsButton() {
        guideView = GuideView.Builder(context)
            .setTitle(getString(R.string.guide_home_kids_button))
            .setTitleTextSize(12)
            .setGravity(Gravity.auto)
            .setTargetView(requireView().findViewById(R.id.kids_button))
            .setDismissType(DismissType.insideMessageView)
            .setGuideListener(object : GuideListener {
                override fun onDismiss(view: View) {
                    if (isVisible) {
                        TutorialRepository.saveGuideShow("GUIDE_HOME_SCREEN", false)
                        showGuideBisoTab()
                    }

                }
            })
            .build()
        guideView?.show()
    }

    companion object {
        val TAG = "HomeFragment"
        /**
         * The receiver registered in onResume listens for this action, and any sender must use the
         * same string to trigger a reload of the currently watching data.
         */
        val DOWNLOAD_CURRENTLY_WATCHING_INTENT = "download_currently_watching_intent"
    }
}
