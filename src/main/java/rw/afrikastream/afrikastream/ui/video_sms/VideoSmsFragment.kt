/*
 * Shows video content as a tab strip over a ViewPager, with one page per category plus a leading
 * feed or chooser page. onCreate takes the requested category from the navigation arguments,
 * clears the shared update value, hands a DAO to the view model and asks it to check for new
 * categories. onViewCreated first sends users who fail the access check to the bundle page, then
 * waits for a non-empty category list before building the pager. View-model events move the pager,
 * expand the layout or navigate. Reselecting a tab publishes that page's category id through the
 * activity-scoped shared view model.
 */
package rw.afrikastream.afrikastream.ui.video_sms

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import net.cachapa.expandablelayout.ExpandableLayout
import rw.afrikastream.afrikastream.BuildConfig
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.architecture.BaseMVVMFragment
import rw.afrikastream.afrikastream.architecture.BaseMVVMRouter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.databinding.FragmentVideoSmsBinding
import rw.afrikastream.afrikastream.extensions.visible
import rw.afrikastream.afrikastream.liveData.EventObserver
import rw.afrikastream.afrikastream.repository.Repository
import rw.afrikastream.afrikastream.repository.database.model.VideoCategoryEntity
import rw.afrikastream.afrikastream.ui.HomeRouter
import rw.afrikastream.afrikastream.ui.video_sms.chooseCategory.ChooseCategoryFragment
import rw.afrikastream.afrikastream.ui.video_sms.contentAdapter.ContentViewPagerAdapter
import rw.afrikastream.afrikastream.ui.video_sms.contentTab.ContentTabFragment
import rw.afrikastream.afrikastream.util.AccessControlUtility

/**
 * Also listens for category dialog callbacks and for expansion updates from an ExpandableLayout.
 */
class VideoSmsFragment : BaseMVVMFragment<VideoSmsViewModel, FragmentVideoSmsBinding, VideoSmsFragment.Events>(),
        CategoryDialogFragment.CategoryDialogCallback,
        ExpandableLayout.OnExpansionUpdateListener {

    companion object {
        const val GLOBAL_CATEGORY_TYPE = "global_category_type"
        const val GLOBAL_CATEGORY_NAME = "global_category_name"
        // for live streams
        const val GLOBAL_CATEGOTY_LIVE_STREAMS = "global_category_live_streams"

        /**
         * The given bundle becomes the fragment's arguments as is, and the navArgs delegate below
         * reads from those arguments.
         */
        fun newInstance( args: Bundle? = null): VideoSmsFragment {
            val fragment = VideoSmsFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId() = R.layout.fragment_video_sms
    override fun viewModelClass() = VideoSmsViewModel::class.java

    private val args: VideoSmsFragmentArgs by navArgs()

    private var layoutManager: LinearLayoutManager? = null

    override fun createFragmentRouter(): BaseMVVMRouter {
        return HomeRouter(activity as AppCompatActivity)
    }

    /**
     * The view model is scoped to the activity, so other fragments of the same activity share this
     * instance and its updateContentLiveData.
     */
    private val sharedViewModel: VideoSmsSharedViewModel by activityViewModels {
        InjectorUtils.provideVideoSmsSharedViewModelFactory()
    }

    enum class Events {
        FILTER,
        LIVE_TVS,
        ALL_VIDEOS,
        MENU,
        ALL_CONTENT,
        INTERNATIONAL_CONTENT,
        AFRICAN_CONTENT
    }

    private var pagesAdapter: ContentViewPagerAdapter? = null
    /**
     * A value of -1 means no tab is waiting to be selected, and "-1" means no category was
     * requested; initContentPager resets both after it uses them.
     */
    private var selectPosition = -1
    private var categoryId: String = "-1"
    private var categories: List<VideoCategoryEntity>? = ArrayList()

    fun getCategories(): List<VideoCategoryEntity>? {
        return categories
    }

    fun setCategories(categories: List<VideoCategoryEntity>?) {
        this.categories = categories
    }

    /**
     * Menu id 1 only shows a toast, id 2 opens the category chooser, and any other id, including
     * null, does nothing.
     */
    override fun onClickMenu(meuItemId: Int?) {
        when(meuItemId) {
            1 -> showToast("later")
            2 -> router.moveTo(BaseMVVMRouter.Destination.FRAGMENT_CHOOSE_CATEGORY)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing navigation argument falls back to the same "-1" sentinel used when no category
        // is requested.
        categoryId = args.categoryId ?: "-1"
        // resetting the update value
        sharedViewModel.updateContentLiveData.value = null
        // The DAO is handed to the view model before the categories request is issued.
        viewModel.initDatabase(InjectorUtils.provideVideoSmsDao(requireContext()))
        viewModel.checkAndUpdateCategoriesRequest()
    }

    override fun subscribeToEvents() {
        viewModel.eventsLiveData.observe(
            this,
            EventObserver<Events> { event ->
                when (event) {
                    // Moves to the last page. With a non-empty feed and three categories the pages
                    // are My Feed, the three categories and Categories, so the count is 5 and it
                    // moves to position 4, the chooser.
                    Events.FILTER -> {
                        // changing categories view pager position
                        binding.contentViewPager.adapter?.let { adapter ->
                            binding.contentViewPager.setCurrentItem(adapter.count - 1, true)
                        }
                    }
                    Events.ALL_VIDEOS -> binding.expandableLayout.toggle()
                    Events.LIVE_TVS -> {
                        // A RuntimeException thrown by navigate is caught and ignored, so the
                        // event then has no visible effect.
                        try {
                            findNavController().navigate(R.id.fragment_live_tvs_content)
                        } catch (exception: RuntimeException) {
                        }
                    }
                    Events.MENU -> router.moveTo(BaseMVVMRouter.Destination.FRAGMENT_MENU)
                    else -> {
                    }
                }
            }
        )
    }


    /**
     * Only the fully expanded and fully collapsed states change background visibility; frames in
     * between leave it as it is.
     */
    override fun onExpansionUpdate(expansionFraction: Float, state: Int) {
        when (state) {
            ExpandableLayout.State.EXPANDED -> viewModel.isBackGroundVisible.value = true
            ExpandableLayout.State.COLLAPSED -> viewModel.isBackGroundVisible.value = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On failure it records the bundle action on the Home activity, logs the page-opened
        // event, pops this fragment and opens the bundle page. The setup below still runs
        // afterwards.
        if (!AccessControlUtility.checkRequirements()) {
            (activity as Home).bundleActionAfterBundlePurchase = "bundle_action_video_sms"
            rw.afrikastream.afrikastream.util.Events.log(rw.afrikastream.afrikastream.util.Events.Type.BUNDLE_PAGE_OPENED.toString())
            try {
                findNavController().navigateUp()
                findNavController().navigate(NavGraphDirections.globalActionBundlePage(null))
            } catch (exception: RuntimeException) {
            }

        }

        viewModel.categoriesList.observe(
            viewLifecycleOwner,
            Observer { response ->
                if (!response.isNullOrEmpty()) {
                    setCategories(response)
                    initContentPager()
                    // Hides the activity's bottom navigation only for this one application ID on
                    // API 23 or lower.
                    if (BuildConfig.APPLICATION_ID == "com.afrikastream.weca_video_sms" && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                        val bottomNavigationView = (activity as Home).bottomNavigationView
                        bottomNavigationView.visibility = View.GONE
                    }
                }
            }
        )

        layoutManager = LinearLayoutManager(context)

        binding.categoryTabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            // Only reselection acts. For example, reselecting the My Feed page, which is
            // registered with id 0, posts 0. The Categories page has a null id, so nothing is
            // posted for it.
            override fun onTabReselected(tab: TabLayout.Tab?) {
                val currentPosition = binding.contentViewPager.currentItem
                pagesAdapter?.getCategoryId(currentPosition)?.let { id ->
                    sharedViewModel.updateContentLiveData.value = id.toInt()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * Asks the adapter for the fragment at the current page and forwards the hint only when that
     * fragment is a ContentTabFragment, so a chooser page is skipped.
     */
    fun onUserLeaveHint() {
        binding.contentViewPager.let {
            var currentFragment = pagesAdapter?.instantiateItem(binding.contentViewPager, it.currentItem)
            if(currentFragment is ContentTabFragment) {
                currentFragment.onUserLeaveHint()
            }
        }
    }

    /**
     * Page order: the chooser page when the feed is empty, otherwise My Feed (id 0). Then comes
     * one tab per category, and last a chooser page, but only when the feed is non-empty.
     */
    private fun initContentPager() {
        pagesAdapter = ContentViewPagerAdapter(childFragmentManager)
        val myFeed = Repository.getMyFeedData()

        if (myFeed.isEmpty() ) {
            pagesAdapter?.addFragWithTitle(
                ChooseCategoryFragment.newInstance(),
                getString(R.string.txt_categories),
                null
            )
        } else {
            val args = Bundle()
            args.putString(GLOBAL_CATEGORY_NAME, getString(R.string.txt_my_feed))
            pagesAdapter?.addFragWithTitle(
                ContentTabFragment.newInstance(args),
                getString(R.string.txt_my_feed),
                0
            )
        }

        categories?.forEachIndexed { index, it ->
            val args = Bundle()
            args.putInt(GLOBAL_CATEGORY_TYPE, it.id)
            args.putString(GLOBAL_CATEGORY_NAME, it.name)
            // A category with a null name gets an empty tab title.
            pagesAdapter?.addFragWithTitle(ContentTabFragment.newInstance(args), it.name ?: "".toUpperCase(), it.id)
            // This stores the pager position, counting the leading page before the categories.
            if (categoryId == it.id.toString()) selectPosition = index + 1
        }

        if (myFeed.isNotEmpty()) {
            // The filter icon appears only when the feed exists, which is also when FILTER's jump
            // to the last page reaches the chooser.
            binding.filterIv.visible()

                pagesAdapter?.addFragWithTitle(
                    ChooseCategoryFragment.newInstance(),
                    getString(R.string.txt_categories),
                    null
                )


        }

        binding.contentViewPager.adapter = pagesAdapter
        // The tab strip takes its tabs and titles from the adapter that was just attached.
        binding.categoryTabLayout.setupWithViewPager(binding.contentViewPager)
        // Because both values are reset here, a later refreshContentPager rebuild does not jump
        // back to the originally requested category.
        if (selectPosition != -1) {
            binding.contentViewPager.setCurrentItem(selectPosition, true)
            // clear the pending selection so it is applied only once
            selectPosition = -1
            categoryId = "-1"
        }
    }

    /**
     * Detaches the current adapter first, then rebuilds every page from the stored categories and
     * the current feed data.
     */
    fun refreshContentPager() {
        binding.contentViewPager.adapter = null
        initContentPager()
    }


    private fun showMenuDialog( ) {
        val dialog = CategoryDialogFragment()
        val newDialog = dialog.newInstance( null)
        // The callback is registered after show is called.
        newDialog.show(activity?.supportFragmentManager!!, "Category_dialog_fragment")
        newDialog.categoryDialogCallback(this)
    }


}
