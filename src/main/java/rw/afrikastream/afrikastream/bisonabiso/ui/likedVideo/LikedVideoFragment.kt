/*
 * Shows the users who liked the video given by the videoId navigation argument, and loads further
 * pages as the list scrolls. The view model is built lazily from args.videoId. onViewCreated sets
 * up the recycler and observer before the first getUsers(true) call. Scroll events go to
 * setPagination, which advances viewModel.currentPage and fetches again. Each emitted list
 * replaces the adapter contents and refreshes the liked count, and adapter callbacks send avatar
 * taps to navigation and follow or unfollow to the view model, with unfollow confirmed by a dialog
 * first.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.likedVideo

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
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.likedVideo.adapter.LikedVideoAdapter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.util.AppThemeUtility
import rw.afrikastream.afrikastream.models.User as AccountUser

class LikedVideoFragment : BaseFragment<LikedVideoViewModel, LikedVideoFragment.Events>(){

    /**
     * Created on first access; the factory reads args.videoId, so the first use must come after
     * the fragment has its arguments.
     */
    override val viewModel: LikedVideoViewModel by viewModels {
        InjectorUtils.provideLikedVideoViewModelFactory(requireContext(), args.videoId)
    }
    private val args : LikedVideoFragmentArgs by navArgs()

    enum class Events{ }

   /**
    * Kept for the whole fragment lifetime, across view re-creation; onDestroyView clears the
    * RecyclerView's reference to it.
    */
   private val likedAdapter = LikedVideoAdapter()

    private val scrollListener = object: RecyclerView.OnScrollListener(){
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            setPagination(recyclerView)
        }
    }


    /**
     * Loads the next page only when no load is running, the last visible row is within BEFORE_LOAD
     * of the end, at least PER_PAGE_RECIPIENT items are shown, and fewer than totalContacts are
     * loaded. For example, with 5 visible rows starting at position 12 and 20 items in all, 5 + 12
     * + BEFORE_LOAD >= 20 holds for any BEFORE_LOAD of 3 or more.
     */
    private fun setPagination(rv: RecyclerView) {
        val visibleItemCount: Int? = rv.layoutManager?.childCount
        val totalItemCount: Int? = rv.layoutManager?.itemCount
        // The cast relies on setupRecycler installing a LinearLayoutManager; -1 comes back when no
        // item is visible, which the pastVisibleItem >= 0 check excludes.
        val pastVisibleItem: Int = (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        if (!viewModel.isLoading) {
            if ((visibleItemCount!! + pastVisibleItem + viewModel.BEFORE_LOAD) >= totalItemCount!!) {
                if (pastVisibleItem >= 0 && likedAdapter.itemCount >= viewModel.PER_PAGE_RECIPIENT) {
                    if(likedAdapter.itemCount < viewModel.totalContacts){
                        // currentPage is advanced before getUsers() is called without the
                        // initial-load flag that onViewCreated passes.
                        viewModel.currentPage++
                        viewModel.getUsers()
                    }
                }
            }
        }
    }

    private val viewedUserListener = object : LikedVideoAdapter.UserListener {
        override fun onAvatarClick(contact: User) {
            // A null userId makes the tap do nothing.
            contact.userId?.toInt()?.let {
                // The signed-in user's own avatar opens the profile tab, anyone else's opens their public profile
                if (AccountUser.get()?.id != 0 && it == AccountUser.get()?.id) {
                    findNavController()
                        .navigate(
                            R.id.fragment_profile
                        )
                } else {
                    findNavController()
                        .navigate(
                            NavGraphDirections.actionGlobalOtherProfileFragment(it)
                        )

                }
            }
        }

        // Row taps have no action.
        override fun onItemClick(contact: User) {
        }

        override fun onFollowClick(contact: User) {
            contact.userId?.toInt()?.let {
                viewModel.followUser(it)
            }
        }

        override fun onUnFollowClick(contact: User) {
            // Only users with an id reach the dialog, which is what lets its positive action use
            // userId!!.
            if (contact.userId != null) {
                showUnfollowConfirmationDialog(contact)
            }
        }
    }

    private fun setupLiveData(){
        // Bound to viewLifecycleOwner so observation ends with the view; null emissions are
        // skipped.
        viewModel.usersLiveData.observe(viewLifecycleOwner, Observer { list ->
            if (list != null) {
                likedAdapter.submitList(list)
                val tvLiked = requireView().findViewById<TextView>(R.id.tv_liked)
                // Shows viewModel.totalContacts rather than the list size, so the count can exceed
                // the rows loaded so far.
                tvLiked.text = getString(R.string.liked, viewModel.totalContacts)
            }
        })
    }

    private fun setupRecycler(){
        val layoutManager = LinearLayoutManager(context)
        val rvList = requireView().findViewById<RecyclerView>(R.id.rv_liked_users)

        rvList.apply {
          adapter = likedAdapter
          itemAnimator = DefaultItemAnimator()
          this.layoutManager = layoutManager
          addOnScrollListener(scrollListener)
        }
    }


    /**
     * Themed to the app's dark or light setting; the name falls back to an empty string when
     * tnnUser or fullname is null, and only the positive button calls unFollowUser.
     */
    private fun showUnfollowConfirmationDialog(contact: User) {

        MaterialDialog.Builder(requireContext())
            .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
            .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
            .content(getString(R.string.unfollow_confirmation_msg, contact.tnnUser?.fullname ?:""))
            .positiveText(getString(R.string.unfollow))
            .negativeText(getString(R.string.cancel))
            .onPositive { dialog, _ ->
                viewModel.unFollowUser(contact.userId!!)
                dialog.dismiss()
            }
            .onNegative { dialog, _ ->
                dialog.dismiss()
            }.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once per fragment in onCreate, matching the adapter's fragment-long lifetime.
        likedAdapter.listener = viewedUserListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_liked_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setToolbarTitle(R.string.who_likes)
        setupRecycler()
        setupLiveData()

        // Called after the observer is registered, so its result reaches the adapter.
        viewModel.getUsers(true)
    }

    override fun onDestroyView() {
        // Detaches the adapter before teardown so the surviving likedAdapter no longer links to
        // the destroyed RecyclerView.
        view?.findViewById<RecyclerView>(R.id.rv_liked_users)?.adapter = null
        super.onDestroyView()
    }
}
