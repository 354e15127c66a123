/*
 * Shows the followers of another user's profile as a paged list, with follow, unfollow and
 * profile-navigation actions on each row. The ViewModel is created lazily from the navigation
 * argument's user id. When the view is created, the toolbar, RecyclerView and LiveData observer
 * are set up before the first page is requested. Scrolling near the end raises the ViewModel's
 * currentPage and asks for more rows, and the observer pushes each new list into the adapter and
 * toggles the empty-state layout. Row callbacks go through one listener, and unfollowing first
 * asks for confirmation.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.followers

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowerUser
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.followers.adapter.FollowersAdapter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.util.AppThemeUtility
import rw.afrikastream.afrikastream.views.ProgressLoadingOverlay

class FollowersOtherProfileFragment : BaseFragment<FollowersOtherProfileViewModel, FollowersOtherProfileFragment.Events>() {

    /**
     * Read from the fragment's navigation arguments. Its userId selects whose followers the
     * ViewModel loads.
     */
    private val args: FollowersOtherProfileFragmentArgs by navArgs()
    /**
     * A fragment field rather than part of the view, so it outlives view recreation and is
     * detached in onDestroyView.
     */
    private val followersAdapter = FollowersAdapter()

    override val viewModel: FollowersOtherProfileViewModel
        get() = viewModelLazy.value

    /**
     * The factory lambda runs only on the first access to viewModel and needs requireContext(), so
     * viewModel must not be touched before the fragment is attached. The ViewModel is scoped to
     * this fragment's own viewModelStore.
     */
    private val viewModelLazy = createViewModelLazy(FollowersOtherProfileViewModel::class, {viewModelStore}) {
        InjectorUtils.provideFollowersOtherProfileViewModelFactory(requireContext(), args.userId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is attached here rather than where the adapter is created, because
        // followersLisetener is declared later in the class. Property initializers run in
        // declaration order, so at that earlier point it would still be null.
        followersAdapter.setListener(followersLisetener)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_followers_other_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupFollowersRecycler()
        setupLiveData()
        // Runs after setupLiveData, so the observer is already registered when the first load's
        // result is posted.
        viewModel.getUsers(true)
    }


    private val followersLisetener = object : FollowersAdapter.FollowersListener {
        override fun onAvatarClick(contact: FollowerUser) {


                contact.user_id?.let {
                    val userId = it.toInt()
                    val currentUser: User? = User.get()
                    // With no signed-in user, or one whose id is 0, any avatar opens the
                    // other-profile screen. Otherwise, the user's own avatar goes to their own
                    // profile destination instead.
                    if (currentUser == null || currentUser.id == 0) {
                        findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(userId))
                    } else {
                        if (userId == currentUser.id) {
                            findNavController().navigate(R.id.fragment_profile)
                        } else {
                            findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(userId))
                        }
                    }
                }
        }

        override fun onFollowClick(contact: FollowerUser) {
            viewModel.followUser(contact)
        }

        override fun onFollowingClick(contact: FollowerUser) {
            showUnfollowConfirmationDialog(contact)
        }

        override fun onItemClick(contact: FollowerUser) {

        }


    }

    /**
     * Re-checks the pagination conditions on every scroll event. The isLoading check in
     * setPagination keeps repeated events from stacking requests.
     */
    private val scrollListener: RecyclerView.OnScrollListener =
        object : RecyclerView.OnScrollListener() {


            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                setPagination(recyclerView)
            }

        }


    // Requests the next page once the list is scrolled close to its end.
    private fun setPagination(recyclerView: RecyclerView) {
        val visibleItemCount = recyclerView.layoutManager?.childCount
        val totalItemCount = recyclerView.layoutManager?.itemCount
        val firstVisibleItemPosition =
            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        if (!viewModel.isLoading) {
            // All conditions must hold. The visible rows plus the BEFORE_LOAD margin must reach
            // the end, at least one full page (PER_PAGE_RECIPIENT) must be shown, and fewer rows
            // than totalContacts must be loaded. For example, with 10 rows visible from position
            // 35, a margin of 5 and 50 items, 10 + 35 + 5 = 50 ≥ 50 triggers a load. The !! and
            // the cast rely on the layout manager set in setupFollowersRecycler.
            if ((visibleItemCount!!.plus(firstVisibleItemPosition) + viewModel.BEFORE_LOAD >= totalItemCount!!)
                && firstVisibleItemPosition >= 0 && followersAdapter.itemCount >= viewModel.PER_PAGE_RECIPIENT
                && followersAdapter.itemCount < viewModel.totalContacts
            ) {
                // The page number is advanced here, before the call, so getUsers fetches the next
                // page rather than repeating the current one.
                viewModel.currentPage += 1
                viewModel.getUsers()
            }
        }
    }

    private fun setupFollowersRecycler() {
        val followersLayoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_followers_contacts).apply {
            adapter = followersAdapter
            itemAnimator = DefaultItemAnimator()
            layoutManager = followersLayoutManager
            addOnScrollListener(scrollListener)
        }
    }

    private fun setupLiveData() {
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // re-added on recreation. Null emissions are ignored, and an empty list shows the
        // empty-feed layout.
        viewModel.usersLiveData.observe(this.viewLifecycleOwner, Observer { followers ->
            followers?.let { data ->
                with(requireView()) {
                    followersAdapter.submitList(data)
                    if (data.isEmpty()) {
                        findViewById<ConstraintLayout>(R.id.cl_empty_feed).visible()
                    } else {
                        findViewById<ConstraintLayout>(R.id.cl_empty_feed).gone()
                    }
                }
            }
        })
    }

    private fun showUnfollowConfirmationDialog(user: FollowerUser) {
        MaterialDialog.Builder(requireContext())
            .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
            .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
            .content(getString(R.string.unfollow_confirmation_msg, user.user?.tnnUser?.fullname ?: ""))
            .positiveText(getString(R.string.unfollow))
            .negativeText(getString(R.string.cancel))
            .onPositive { materialDialog, dialogAction ->
                viewModel.unFollowUser(user)
                materialDialog.dismiss()
            }
            .onNegative { materialDialog, dialogAction ->
                materialDialog.dismiss()
            }.show()
    }


    /**
     * Whatever titleId is passed, the title is then set to the followers string.
     */
    override fun setupToolbar(titleId: Int?, menuId: Boolean) {
        super.setupToolbar(titleId, menuId)
        setToolbarTitle(R.string.txt_followers)
    }

    /**
     * requireView() throws if there is no view. The safe call only covers a layout without the
     * overlay.
     */
    override fun setLoading(show: Boolean) {
        if (show) {
            requireView().findViewById<ProgressLoadingOverlay>(R.id.progress_overlay)?.visible()
        } else {
            requireView().findViewById<ProgressLoadingOverlay>(R.id.progress_overlay)?.gone()
        }
    }

    /**
     * Passed to BaseFragment as its event type parameter.
     */
    enum class Events {
        FOLLOW_SUCCESS, UNFOLLOW_SUCCESS
    }

    override fun onDestroyView() {
        // Detaching the adapter lets the destroyed RecyclerView drop its link to the longer-lived
        // adapter.
        view?.findViewById<RecyclerView>(R.id.rv_followers_contacts)?.adapter = null
        super.onDestroyView()
    }
}
