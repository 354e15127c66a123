/*
 * Shows the phone-contacts tab: it lists the contacts of MyContactsViewModel in a RecyclerView and
 * reloads them whenever the search text in the parent fragment's shared
 * ContactsSearchSharedViewModel changes. Tapping a contact who uses the app opens that user's
 * profile. Invite taps open the system share chooser with the invite message. The first load
 * starts in onViewCreated, either through the search observer or directly when no search value
 * exists yet.
 */
package rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts

import android.content.Intent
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
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.ContactsSearchSharedViewModel
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.adapter.MyContactsAdapter
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils

/**
 * The phone-contacts tab of the contacts screen: contacts on the app open their profile, others
 * (and the invite row) share an invitation.
 */
class MyContactsFragment : BaseFragment<MyContactsViewModel, MyContactsFragment.Events>() {

    override val viewModel: MyContactsViewModel by viewModels {
        InjectorUtils.provideMyContactsViewModelFactory(requireContext())
    }

    /**
     * Scoped to the parent fragment, so this tab reads the same search value as any other fragment
     * scoped to that parent.
     */
    private val searchViewModel: ContactsSearchSharedViewModel by viewModels(ownerProducer = { requireParentFragment() }) {
        InjectorUtils.provideContactsViewModelFactory()
    }

    private val contactsAdapter = MyContactsAdapter(object : MyContactsAdapter.MyContactsListener {
        override fun onContactClick(contact: Contact) {
            // A contact without contact_user_id is not an app user, so tapping it does nothing
            // here.
            contact.contact_user_id?.let { findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(it)) }
        }

        override fun onInviteClick(contact: Contact?) {
            val invite = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_message))
            // The chooser lets the user pick the app that sends the plain-text invite; the same
            // text is sent for the header row and for a single contact.
            startActivity(Intent.createChooser(invite, getString(R.string.invite)))
        }
    })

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
            // The empty view is always hidden here, because every list the view model publishes
            // starts with the invite header row.
            view.findViewById<View>(R.id.cl_empty_feed).gone()
        })
        // LiveData delivers its current value on observe, so a search that is already set triggers
        // a load right away.
        searchViewModel.search.observe(viewLifecycleOwner, Observer {
            viewModel.search = it
            viewModel.getContacts()
        })
        // With no search value yet the observer above does not fire, so this call makes the first
        // load; when a value exists the observer has already loaded.
        if (searchViewModel.search.value == null) viewModel.getContacts()
    }

    override fun setLoading(show: Boolean) {
        // view is null after onDestroyView, so a loading callback that arrives late does nothing.
        view?.findViewById<View>(R.id.progress_overlay)?.let { if (show) it.visible() else it.gone() }
    }

    enum class Events
}
