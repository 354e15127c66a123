/*
 * Shows the accounts another user follows, using a view model keyed by the user id from navigation
 * args. onViewCreated sets up the toolbar, the recycler and the LiveData observer in that order,
 * then requests the first page. Scrolling near the end requests further pages. One listener
 * handles adapter clicks: it opens a profile, follows, or confirms before unfollowing. The adapter
 * is a fragment field, so it is wired once in onCreate and detached from the RecyclerView in
 * onDestroyView.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.following

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme

import kotlinx.android.synthetic.main.fragment_following_other_profile.view.*

import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowingUser
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.following.adapter.FollowingAdapter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.util.AppThemeUtility

class FollowingOtherProfileFragment : BaseFragment<FollowingOtherProfileViewModel, FollowingOtherProfileFragment.Events>() {

    private val args: FollowingOtherProfileFragmentArgs by navArgs()

    /**
     * The factory receives args.userId, so the list belongs to whichever profile was navigated to.
     */
    override val viewModel: FollowingOtherProfileViewModel by viewModels(factoryProducer = {
        InjectorUtils.provideFollowingOtherProfileViewModelFactory(requireContext(), args.userId)
    })

    override fun setupToolbar(position: Int?, animate: Boolean) {
        super.setupToolbar(position, animate)
        setToolbarTitle(R.string.txt_following)
    }

    private val followingAdapter = FollowingAdapter()

    private val followingListener = object : FollowingAdapter.FollowingListener {
        override fun onAvatarClick(contact: FollowingUser) {
            // Rows without follower_id are ignored. With stored user id 5, a row id of 7 opens the
            // other profile and a row id of 5 opens the own profile screen. A null stored user or
            // a stored id of 0 also takes the other-profile branch.
            contact.follower_id?.let { following_id ->
                val user = User.get()
                if (user?.id == 0 || user?.id != following_id)
                    findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(following_id))
                else
                    findNavController().navigate(R.id.fragment_profile)
            }
        }

        override fun onItemClick(contact: FollowingUser) {
            /** Do Nothing */
        }

        // Follow and unfollow act only when the row has a follower_id, and unfollow asks for
        // confirmation first.
        override fun onFollowClick(contact: FollowingUser) {
            contact.follower_id?.let { follower_id ->
                viewModel.followUser(follower_id)
            }
        }

        override fun onFollowingClick(contact: FollowingUser) {
            contact.follower_id?.let { follower_id ->
                showUnfollowConfirmationDialog(contact)
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is set here rather than in onViewCreated because the adapter lives as long
        // as the fragment, not its view.
        followingAdapter.setListener(followingListener)
    }


    enum class Events {
        FOLLOW_SUCCESS,
        UNFOLLOW_SUCCESS
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_following_other_profile, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupFollowingRecycler()
        setupLiveData()
        // Setup comes before this request so the observer and adapter exist when data arrives;
        // later pages are requested without the argument from setPagination.
        viewModel.getUsers(true)
    }

    override fun onDestroyView() {
        // Clearing the adapter before super lets the view hierarchy be released while the fragment
        // keeps its adapter field.
        view?.rv_following_contacts?.adapter = null
        super.onDestroyView()
    }

    override fun setLoading(show: Boolean) {
        if (show) {
            requireView().progress_overlay?.let {
                visible(it)
            }
        } else {
            requireView().progress_overlay?.let {
                gone(it)
            }
        }
    }

    private fun setupFollowingRecycler() {

        val linearLayoutManager = LinearLayoutManager(context)

        requireView().rv_following_contacts.run {
            adapter = followingAdapter
            itemAnimator = DefaultItemAnimator()
            layoutManager = linearLayoutManager
            addOnScrollListener(scrollListener)
        }
    }

    private fun setupLiveData() {

        // It is bound to viewLifecycleOwner so updates stop with the view; a null list is skipped,
        // which leaves the shown list and empty state as they were.
        viewModel.usersLiveData.observe(viewLifecycleOwner, Observer {
            it?.let {
                followingAdapter.submitList(it)
                // show empty feed if the list is empty
                requireView().cl_empty_feed.apply {
                    if (it.isEmpty())
                        visible(this)
                    else
                        gone(this)
                }
            }
        })
    }


    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            setPagination(recyclerView)
        }
    }

    private fun setPagination(recyclerView: RecyclerView) {
        val childCount = recyclerView.layoutManager?.childCount
        val totalItemCount = recyclerView.layoutManager?.itemCount
        val firstVisibleItemPosition = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition();

        // This runs on every scroll callback; returning while loading keeps a single page request
        // in flight.
        if (viewModel.isLoading) return

        // This fires when the visible window comes within BEFORE_LOAD items of the end. For
        // example, 8 children from position 10 with BEFORE_LOAD 2 against 20 items gives 8+10+2 =
        // 20 >= 20. A position of -1, meaning nothing is laid out, is excluded.
        if (childCount!! + firstVisibleItemPosition + viewModel.BEFORE_LOAD >= totalItemCount!! && firstVisibleItemPosition >= 0) {
            val adapterCount = followingAdapter.itemCount
            // A page is requested only when at least one full page is loaded and fewer than
            // totalContacts are shown; currentPage is advanced before getUsers is called.
            if (adapterCount >= viewModel.PER_PAGE_RECIPIENT && adapterCount < viewModel.totalContacts) {
                viewModel.currentPage += 1
                viewModel.getUsers()
            }
        }

    }


    private fun showUnfollowConfirmationDialog(followingUser: FollowingUser) {

        // The fallback lets the message still be formatted when the user or its tnnUser is
        // missing.
        var name = followingUser.user?.tnnUser?.fullname ?: ""

        MaterialDialog.Builder(requireContext())
            .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
            .contentColor(if (AppThemeUtility.isDarkTheme()) 0xFFFFFFFF.toInt() else Color.parseColor("#333333"))
            .content(getString(R.string.unfollow_confirmation_msg, name))
            .positiveText(getString(R.string.unfollow))
            .negativeText(getString(R.string.cancel))
            .onPositive { dialog, _ ->
                viewModel.unFollowUser(followingUser.follower_id!!)
                // The dialog closes right after the request is handed to the view model, without
                // waiting for its result.
                dialog.dismiss()
            }
            .onNegative { dialog, which ->
                dialog.dismiss()
            }
            .show()
    }
}
