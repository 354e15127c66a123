/*
 * Shows the suggested-users tab with LikedVideoAdapter rows. SuggestedContactsViewModel feeds the
 * rows, and they reload whenever the parent's shared search text changes. Avatar taps open the
 * user's profile. Follow and unfollow taps go to the view model, which updates the row only once
 * the repository reports success. The empty view appears only when a load returns no users.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.suggested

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
import rw.afrikastream.afrikastream.bisonabiso.data.models.User
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.ContactsSearchSharedViewModel
import rw.afrikastream.afrikastream.bisonabiso.ui.likedVideo.adapter.LikedVideoAdapter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils

/**
 * The suggested tab of the contacts screen: the same user rows as the who-liked list.
 */
class SuggestedContactsFragment : BaseFragment<SuggestedContactsViewModel, SuggestedContactsFragment.Events>() {

    override val viewModel: SuggestedContactsViewModel by viewModels {
        InjectorUtils.provideSuggestedContactsViewModelFactory(requireContext())
    }

    /**
     * Scoped to the parent fragment, so this tab shares its search value with any other fragment
     * scoped to that parent.
     */
    private val searchViewModel: ContactsSearchSharedViewModel by viewModels(ownerProducer = { requireParentFragment() }) {
        InjectorUtils.provideContactsViewModelFactory()
    }

    /**
     * The adapter is created with the fragment, not the view, so it outlives view re-creation;
     * onDestroyView detaches it from the RecyclerView.
     */
    private val contactsAdapter = LikedVideoAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once in onCreate for the adapter's whole life; it reaches viewModel and
        // findNavController only when a row is tapped.
        contactsAdapter.listener = object : LikedVideoAdapter.UserListener {
            // Tapping the row body does nothing; only the avatar opens a profile.
            override fun onItemClick(contact: User) {}

            override fun onAvatarClick(contact: User) {
                // A user without userId cannot be opened.
                contact.userId?.let { findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(it)) }
            }

            override fun onFollowClick(contact: User) = viewModel.setFollowed(contact, true)

            override fun onUnFollowClick(contact: User) = viewModel.setFollowed(contact, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_contacts_tab, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rv_contacts).apply {
            adapter = contactsAdapter
            layoutManager = LinearLayoutManager(context)
        }
        viewModel.contactsLiveData.observe(viewLifecycleOwner, Observer {
            contactsAdapter.submitList(it)
            // This list has no header row, so an empty result shows the empty view.
            view.findViewById<View>(R.id.cl_empty_feed).apply { if (it.isEmpty()) visible() else gone() }
        })
        searchViewModel.search.observe(viewLifecycleOwner, Observer {
            viewModel.search = it
            viewModel.getContacts()
        })
        // Loads once when no search has been set; otherwise the observer above already loaded when
        // it was registered.
        if (searchViewModel.search.value == null) viewModel.getContacts()
    }

    override fun setLoading(show: Boolean) {
        view?.findViewById<View>(R.id.progress_overlay)?.let { if (show) it.visible() else it.gone() }
    }

    enum class Events

    override fun onDestroyView() {
        // The adapter outlives the view, so clearing it here drops the link between the adapter
        // and the old RecyclerView before the view is destroyed.
        view?.findViewById<RecyclerView>(R.id.rv_contacts)?.adapter = null
        super.onDestroyView()
    }
}
