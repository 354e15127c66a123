/*
 * Shows the followers tab as a paged RecyclerView. Reaching the bottom loads the next page, and a
 * change in the shared search text reloads from page 1. The follow buttons on each row go to the
 * view model, which changes that row only after the server agrees. usersLiveData drives both the
 * list and the empty view.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.followers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowerUser
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.ContactsSearchSharedViewModel
import rw.afrikastream.afrikastream.bisonabiso.ui.otherProfile.followers.adapter.FollowersAdapter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils

/**
 * The followers tab of the contacts screen.
 */
class FollowersContactsFragment : BaseFragment<FollowersContactsViewModel, FollowersContactsFragment.Events>() {

    override val viewModel: FollowersContactsViewModel by viewModels {
        InjectorUtils.provideFollowersContactsViewModelFactory(requireContext())
    }

    /**
     * Owned by the parent ContactsFragment, so this tab reads the text that the parent's search
     * field writes.
     */
    private val searchViewModel: ContactsSearchSharedViewModel by viewModels(ownerProducer = { requireParentFragment() }) {
        InjectorUtils.provideContactsViewModelFactory()
    }

    /**
     * Created with the fragment, so it outlives each view; onDestroyView detaches it from the
     * RecyclerView.
     */
    private val contactsAdapter = FollowersAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once in onCreate rather than per view, because the adapter lives as long as the
        // fragment does.
        contactsAdapter.setListener(object : FollowersAdapter.FollowersListener {
            override fun onItemClick(contact: FollowerUser) {}

            override fun onAvatarClick(contact: FollowerUser) {
                // A row without a user_id opens nothing.
                contact.user_id?.let { findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(it)) }
            }

            override fun onFollowClick(contact: FollowerUser) = viewModel.setFollowed(contact, true)

            override fun onFollowingClick(contact: FollowerUser) = viewModel.setFollowed(contact, false)
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contacts_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_contacts).apply {
            adapter = contactsAdapter
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // At the bottom, with rows still to come, the next page loads. getContacts
                    // ignores non-clearing calls while a load runs, so the many scroll events of
                    // one fling fetch a single page.
                    if (!recyclerView.canScrollVertically(1) && viewModel.hasMore()) viewModel.getContacts(false)
                }
            })
        }
        viewModel.usersLiveData.observe(viewLifecycleOwner, Observer {
            contactsAdapter.submitList(it)
            view.findViewById<View>(R.id.cl_empty_feed).apply { if (it.isEmpty()) visible() else gone() }
        })
        searchViewModel.search.observe(viewLifecycleOwner, Observer {
            viewModel.search = it
            // Every search change restarts at page 1 with the new text, including the value
            // delivered when the observer attaches.
            viewModel.getContacts(true)
        })
        // With no text yet, LiveData delivers nothing to the observer above, so the first page is
        // requested here; otherwise that observer has already loaded it.
        if (searchViewModel.search.value == null) viewModel.getContacts(true)
    }

    override fun setLoading(show: Boolean) {
        // Uses this tab's own overlay; with no view the call does nothing.
        view?.findViewById<View>(R.id.progress_overlay)?.let { if (show) it.visible() else it.gone() }
    }

    enum class Events

    override fun onDestroyView() {
        view?.findViewById<RecyclerView>(R.id.rv_contacts)?.adapter = null
        super.onDestroyView()
    }
}
