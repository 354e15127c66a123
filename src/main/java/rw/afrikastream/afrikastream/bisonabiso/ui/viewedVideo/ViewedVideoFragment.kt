/*
 * Shows the users tied to the video id from the navigation args and loads more pages as the user
 * scrolls. onViewCreated sets up the toolbar, the recycler and the LiveData observer, then
 * requests the first page. The scroll listener advances viewModel.currentPage and calls getUsers
 * near the end of the list, and each emitted list replaces the adapter contents and refreshes the
 * count header. Row actions come back through the adapter listener: follow goes straight to the
 * view model, unfollow asks for confirmation first, and avatar taps open either the own profile or
 * another user's profile.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.viewedVideo

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme

import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.viewedVideo.adapter.ViewedVideoAdapter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.util.AppThemeUtility

class ViewedVideoFragment : BaseFragment<ViewedVideoViewModel, ViewedVideoFragment.Events>() {

    /**
     * Has no constants, so no value of this type can be created.
     */
    enum class Events

    /**
     * Built lazily on first access; requireContext throws before the fragment is attached, so the
     * first access must come after attach, as it does in onViewCreated.
     */
    override val viewModel: ViewedVideoViewModel by viewModels {
        InjectorUtils.provideViewedVideoViewModelFactory(
            requireContext(),
            args.videoId
        )
    }

    private val args: ViewedVideoFragmentArgs by navArgs()

    private val viewedAdapter = ViewedVideoAdapter()

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            setPagination(recyclerView)
        }
    }

    private val viewedUserListener = object : ViewedVideoAdapter.UserListener {
        override fun onFollowClick(contact: User) {
            // Rows without a userId are ignored; the id is converted with toInt before it reaches
            // the view model.
            contact.userId?.let {
                viewModel.followUser(it.toInt())
            }
        }

        override fun onUnFollowClick(contact: User) {
            contact.userId?.let {
                it.toInt()
                showUnfollowConfirmationDialog(contact)
            }
        }

        override fun onAvatarClick(contact: User) {
            contact.userId?.let {
                val userId = it.toInt()
                // The own profile destination opens only when a session user with a non-zero id
                // matches the tapped id; with no session, or for any other id, the other-profile
                // screen opens with that id.
                if (rw.afrikastream.afrikastream.models.User.get() != null && rw.afrikastream.afrikastream.models.User.get()!!.id != 0) {
                    if (userId == rw.afrikastream.afrikastream.models.User.get()!!.id) {
                        findNavController().navigate(R.id.fragment_profile)
                        return
                    } else {
                        findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(userId))
                    }
                } else {
                    findNavController().navigate(
                        NavGraphDirections.actionGlobalOtherProfileFragment(
                            userId
                        )
                    )
                }
            }
        }

        override fun onItemClick(contact: User) {

        }
    }

    // Loads the next page when the list is scrolled close to its end
    private fun setPagination(recyclerView: RecyclerView) {
        // Both counts are nullable, but the force-unwraps below hold because setupRecycler assigns
        // the LinearLayoutManager before it adds this listener.
        val visibleItemCount = recyclerView.layoutManager?.childCount
        val totalItemCount = recyclerView.layoutManager?.itemCount

        val firstVisibleItemPosition =
            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        if (!viewModel.isLoading) {
            // The load starts when the user is near the end, a first item is visible (the position
            // is -1 on an empty list), at least one full page has loaded, and fewer rows are shown
            // than totalContacts; with BEFORE_LOAD of 3, five visible rows starting at position 12
            // give 5+12+3=20, which meets a total of 20.
            if (visibleItemCount!! + firstVisibleItemPosition + viewModel.BEFORE_LOAD >= totalItemCount!!
                && firstVisibleItemPosition >= 0
                && viewedAdapter.itemCount >= viewModel.PER_PAGE_RECIPIENT
                && viewedAdapter.itemCount < viewModel.totalContacts
            ) {
                // Only this scroll path advances the page before calling getUsers with no
                // argument.
                viewModel.currentPage++
                viewModel.getUsers()
            }
        }
    }

    private fun setupLiveData() {
        // Tied to viewLifecycleOwner so updates stop with the view; null lists are skipped, and
        // the header shows totalContacts rather than the list size.
        viewModel.usersLiveData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                viewedAdapter.submitList(it)
                requireView().findViewById<TextView>(R.id.tv_viewed).text =
                    getString(R.string.viewed, viewModel.totalContacts)
            }
        })
    }

    private fun setupRecycler() {
        val layoutManager = LinearLayoutManager(context)
        with(requireView().findViewById<RecyclerView>(R.id.rv_viewed_users)) {
            adapter = viewedAdapter
            itemAnimator = DefaultItemAnimator()
            this.layoutManager = layoutManager
            addOnScrollListener(scrollListener)
        }
    }

    /**
     * Theme and text colour follow AppThemeUtility.isDarkTheme, and the name falls back to an
     * empty string when tnnUser or fullname is null; userId!! holds because onUnFollowClick calls
     * this only when userId is non-null.
     */
    private fun showUnfollowConfirmationDialog(user: User) {
        MaterialDialog.Builder(requireContext())
            .theme(
                when (AppThemeUtility.isDarkTheme()) {
                    true -> {
                        Theme.DARK
                    }
                    else -> {
                        Theme.LIGHT
                    }
                }
            )
            .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
            .content(
                getString(
                    R.string.unfollow_confirmation_msg,
                    user.tnnUser?.fullname ?: ""
                )
            )
            .positiveText(getString(R.string.unfollow))
            .negativeText(getString(R.string.cancel))
            .onPositive { dialog, _ ->
                viewModel.unFollowUser(user.userId!!)
                dialog.dismiss()
            }
            .onNegative { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is attached once per fragment instance, matching the adapter, which is also
        // created once and survives view recreation.
        viewedAdapter.listener = viewedUserListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_viewed_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setToolbarTitle(R.string.viewers)
        setupRecycler()
        setupLiveData()
        // true is passed only for this first load.
        viewModel.getUsers(true)
    }

    override fun onDestroyView() {
        // Clearing the adapter before super ends its tie to the destroyed RecyclerView, because
        // the adapter lives as long as the fragment.
        view?.findViewById<RecyclerView>(R.id.rv_viewed_users)?.adapter = null
        super.onDestroyView()
    }

}
