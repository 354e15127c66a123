/*
 * Shows the items of one content category as a vertical list or a two-column grid, themed for kids
 * or adults, and loads further pages from the view model as the user scrolls. onCreate reads the
 * kids flag, the category and the mode from the navigation arguments. onCreateView inflates the
 * layout with the matching theme, and onViewCreated sets up the toolbar, builds the adapter and
 * starts observing category responses. A category that already carries items is shown at once,
 * while one without items is fetched by its code and gets a scroll listener that requests later
 * pages. Item clicks go to the Home activity in kids mode and otherwise to the host through
 * ContentActions.
 */
package rw.afrikastream.afrikastream.fragments.content

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout

import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.adapters.ContentAdapter
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.models.Content
import rw.afrikastream.afrikastream.models.ContentCategory
import rw.afrikastream.afrikastream.views.GridDividerDecoration

class ContentFragment : BaseFragment<ContentFragmentViewModel, ContentFragment.Events>(),
    ContentAdapter.onContentClickListener {

    /**
     * The factory needs requireContext(), so the view model must not be first read before the
     * fragment is attached.
     */
    override val viewModel by viewModels<ContentFragmentViewModel> {
        InjectorUtils.provideContentFragmentViewModelFactory(requireContext())
    }

    private var attachedActivity: Activity? = null
    private var currentlyPlaying: Int = 0
    private var isKidsMode: Boolean = false
    private var mCategory: ContentCategory? = null
    private lateinit var mContentAdapter: ContentAdapter
    private var mListener: ContentActions? = null
    private var mContents: java.util.ArrayList<Content> = ArrayList()

    private var mMode: String? = "full"

    override fun onAttach(context: Context) {
        super.onAttach(context)
        attachedActivity = activity
        // The cast throws ClassCastException when the host activity exists but does not implement
        // ContentActions.
        mListener = attachedActivity as ContentActions?
    }

    override fun onDetach() {
        // Dropping the listener here keeps the detached fragment from holding or calling its
        // former host.
        mListener = null
        super.onDetach()
    }


    /**
     * bindUI must run before setupLiveData, because the observer calls the lateinit
     * mContentAdapter that bindUI creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(null, true)

        // A missing category gives an empty toolbar title rather than a failure.
        val title = mCategory?.name ?: ""
        setToolbarTitle(title)

        bindUI()
        setupLiveData()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments are read here rather than later because onCreateView needs isKidsMode to
        // pick the theme.
        arguments?.let {
            isKidsMode = ContentFragmentArgs.fromBundle(it).isKidsMode
            mCategory = ContentFragmentArgs.fromBundle(it).contentCategoryWithItems
            mMode = ContentFragmentArgs.fromBundle(it).mode
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val themedContext = ContextThemeWrapper(
            activity, if (isKidsMode) R.style.AppKidsTheme else R.style.AppAdultsTheme
        )
        // Cloning the inflater with the wrapped context makes every view in the layout resolve its
        // attributes from the chosen theme.
        val themedInflater = inflater.cloneInContext(themedContext)

        return themedInflater.inflate(R.layout.fragment_content, container, false)
    }

    /**
     * Needs the created view and an attached activity, since attachedActivity is force-unwrapped
     * for the adapter.
     */
    private fun bindUI() {
        mContentAdapter =
            ContentAdapter(
                attachedActivity!!,
                mCategory,
                isKidsMode,
                this
            )

        if (isKidsMode) {
            requireView().findViewById<AppBarLayout>(R.id.toolbar_container).visibility =
                View.VISIBLE
            requireView().findViewById<Toolbar>(R.id.toolbar)
                .setTitleTextColor(Color.BLACK)

            // mutate() gives this toolbar its own copy of the icon drawable, so the black tint
            // does not spread to other users of the same drawable.
            requireView().findViewById<Toolbar>(R.id.toolbar).navigationIcon?.mutate()
                ?.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN)
        }



        // Only the "playlists" mode gets the vertical list and the playlist row layout; "full" and
        // any other value fall through to the two-column grid with dividers.
        if (mMode == PLAYLIST_MODE) {
            mContentAdapter.setAdapterViewId(R.layout.content_playlist)
            requireView().findViewById<RecyclerView>(R.id.content_listing)?.apply {
                layoutManager = LinearLayoutManager(attachedActivity, LinearLayoutManager.VERTICAL, false)
                setPadding(10,0,10,0)


            }
        } else {
            requireView().findViewById<RecyclerView>(R.id.content_listing)?.apply {
                layoutManager = GridLayoutManager(attachedActivity, 2)
                addItemDecoration(GridDividerDecoration(requireContext()))
            }
        }
        requireView().findViewById<RecyclerView>(R.id.content_listing)?.apply {
            adapter = mContentAdapter
        }
        // Paging on scroll is only enabled for a category that arrived without items and therefore
        // has to be loaded from the server.
        mCategory?.let {
            if (!it.hasItems()!!) {
                requireView().findViewById<RecyclerView>(R.id.content_listing)?.addOnScrollListener(
                    scrollListener
                )
            }
        }
        mCategory?.let {
            if (it.hasItems()!!) {
                displayContentCategory(it)
            } else{
                // A category with a null code is never fetched and stays empty.
                mCategory?.code?.let {
                    viewModel.getCategoryContent(true, it)
                }
            }
        }



    }

    private fun displayContentCategory(category: ContentCategory) {
        // Returns without touching views once the fragment has lost its activity.
        if (activity == null) return

        var loading = requireView().findViewById<ProgressBar>(R.id.content_loading)
        loading?.visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.content_listing).visibility =
            View.VISIBLE
        val contentList = category.contents
        mContentAdapter.addContents(contentList)

    }

    // Requests the next page of the category once the list is scrolled down to its end.
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Fires when the list reaches its end on a downward scroll, for example 6 visible
        // children, first visible position 14 and 20 items in total give 6 + 14 >= 20, so the next
        // page is requested.
        override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(rv, dx, dy)
            if (dy > 0) {
                val visibleItemCount = rv.layoutManager?.getChildCount() ?: 0
                val totalItemCount = rv.layoutManager?.getItemCount() ?: 0
                // GridLayoutManager is a subclass of LinearLayoutManager, so both branches work
                // for the two managers set in bindUI, while any other manager would fail the cast.
                val layoutManager =
                    if (rv.layoutManager is LinearLayoutManager)
                        (rv.layoutManager as LinearLayoutManager)
                    else
                        (rv.layoutManager as GridLayoutManager)
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                if (!viewModel.isLoading) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // Setting the flag before the request stops further scroll events from
                        // asking for the same page again while it is pending.
                        viewModel.isLoading = true
                        viewModel.currentPage += 1

                        mCategory?.code?.let { viewModel.getCategoryContent(code = it) }
                    }
                }
            }
        }
    }


    private fun setupLiveData() {
        // For each response only the first non-null list is used, checked in the order videos,
        // live streams, seasons, then currently watching. The adapter receives those items, and
        // the matching field on mCategory is replaced by that list.
        viewModel.getContentCategoryResponseLiveData().observe(viewLifecycleOwner,
            Observer { categoryResponse ->

                val moreVideoList = categoryResponse?.videos
                val moreLiveStreams = categoryResponse?.live_streams
                val moreSeasons = categoryResponse?.seasons
                val moreCurrentlyWatching = categoryResponse?.currently_watchings

                when {
                    moreVideoList != null -> {
                        mContentAdapter.addVideos(moreVideoList)
                        mCategory?.videos = moreVideoList
                    }
                    moreLiveStreams != null -> {
                        mContentAdapter.addLiveStreams(moreLiveStreams)
                        mCategory?.live_streams = moreLiveStreams
                    }
                    moreSeasons != null -> {
                        mContentAdapter.addSeasons(moreSeasons)
                        mCategory?.seasons = moreSeasons
                    }
                    moreCurrentlyWatching != null -> {
                        mContentAdapter.addCurrentlyWatchingVideos(moreCurrentlyWatching)
                        mCategory?.currently_watchings = moreCurrentlyWatching
                    }
                }
                // The list is made visible even when the response holds none of the four lists.
                requireView().findViewById<RecyclerView>(R.id.content_listing).visibility =
                    View.VISIBLE
            })
    }


    override fun onContentClick(content: Content?, contentCategory: ContentCategory?) {

        // The playing marker is updated before the click is routed anywhere, so both kids and
        // adult flows share it.
        content?.let { updatePlaying(it) }

        if (isKidsMode) {
            (activity as Home).handleLaunchPlayback(content, contentCategory, true)
            return
        }
        mListener?.onContentClick(content, contentCategory)
    }

    private fun updatePlaying(content: Content) {
        // indexOf returns -1 when the content is not in mContents, and that value is passed to the
        // adapter unchanged.
        val position = mContents.indexOf(content)
        mContentAdapter.setCurrentlyPlaying(position)
        currentlyPlaying = position
    }

    /**
     * Called through BaseFragment to show or hide the progress bar in this layout.
     */
    override fun setLoading(show: Boolean) {
        var progress = requireView().findViewById<ProgressBar>(
            R.id.content_loading
        )
        if (show) progress?.visible() else progress?.gone()
    }

    override fun onContentOptions(content: Content, menuItem: MenuItem) {
    }

    /**
     * Has no constants, and serves only as the events type argument for BaseFragment.
     */
    enum class Events


    interface ContentActions {
        fun onContentClick(content: Content?, category: ContentCategory?)
    }

    companion object {

        /**
         * mMode is compared with this value in bindUI, and the private setter keeps other classes
         * from changing it.
         */
        var PLAYLIST_MODE = "playlists"
            private set

        @JvmField
        var FULL_MODE = "full"
    }


}
