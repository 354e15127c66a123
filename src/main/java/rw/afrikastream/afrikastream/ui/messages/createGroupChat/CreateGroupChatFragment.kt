/*
 * Lets the user pick contacts for a new group chat, keeps the chosen ones in a horizontal strip,
 * and moves on to the group avatar step once at least one is chosen. The screen asks for
 * READ_CONTACTS and starts ContactWatchService when it has it. Contacts come from the fragment's
 * own view model and are re-requested on every change to the search text. The selection lives in
 * an activity-scoped shared model, so it outlives this screen and the next step can read it.
 * onCreate wires that shared state and the adapter listeners before onViewCreated builds the views
 * and starts observing.
 */
package rw.afrikastream.afrikastream.ui.messages.createGroupChat

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.Theme
import kotlinx.android.synthetic.main.fragment_group_chat.*
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.ContactWatchService
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem
import rw.afrikastream.afrikastream.bisonabiso.internal.afterTextChanged
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.adapter.MyContactInviteHeader
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.ui.messages.MessagesSharedViewModel
import rw.afrikastream.afrikastream.ui.messages.createGroupChat.adapter.CreateGroupChatAdapter
import rw.afrikastream.afrikastream.ui.messages.createGroupChat.adapter.SelectedContactsAdapter
import rw.afrikastream.afrikastream.util.AppThemeUtility

class CreateGroupChatFragment : BaseFragment<CreateGroupChatViewModel, CreateGroupChatFragment.Events>() {
    /**
     * Scoped to this fragment and built by the InjectorUtils factory, which needs a Context, so it
     * can only be created once the fragment is attached.
     */
    override val viewModel by viewModels<CreateGroupChatViewModel> { InjectorUtils.provideCreateGroupChatViewModelFactory(requireContext()) }
    /**
     * Activity-scoped, so the same instance and its selection are seen by any other fragment of
     * the activity that asks for it.
     */
    private val messagesSharedViewModel by activityViewModels<MessagesSharedViewModel> { InjectorUtils.provideMessagesSharedViewModelFactory() }

    /**
     * Kept so the contacts observer can check whether the list was scrolled to the top before each
     * update.
     */
    private var layoutManager: LinearLayoutManager? = null
    private var flexboxLayoutManager: LinearLayoutManager? = null

    private val createChatAdapter = CreateGroupChatAdapter()
    private val selectedUsersAdapter = SelectedContactsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A null state means a fresh entry, so any selection left from an earlier group creation
        // is cleared; on recreation the selection is kept.
        if (savedInstanceState == null) {
            messagesSharedViewModel.selectedCreateGroupChatUsersLiveData.value = null
        }
        // The view model receives the shared LiveData itself, so its selection changes land in the
        // activity-scoped model.
        viewModel.selectedUsersLiveData = messagesSharedViewModel.selectedCreateGroupChatUsersLiveData

        createChatAdapter.listener = createChatListener
        selectedUsersAdapter.listener = (object : SelectedContactsAdapter.SelectedContactsListener {
            override fun onItemClick(contact: Contact) {
                unselectUser(contact)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_group_chat, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(null, true)
        setToolbarTitle(R.string.txt_new_grop_chat)

        setupSearch()
        setupCreateChatRecycler()
        setupSelectedUsersRecycler()

        bindUI()
        subscribeToLiveData()
    }

    // Asked through the fragment, so the answer reaches this fragment's onRequestPermissionsResult.
    private fun ask_permissions() {
        requestPermissions(
            arrayOf(
                android.Manifest.permission.READ_CONTACTS), 1
        )
    }

    /**
     * Here we start service to load contact list
     * */
    private fun bindUI() {
        // Stays disabled until the selected-users observer sees a non-empty selection.
        tv_next?.isEnabled = false
        tv_next?.setOnClickListener {
            findNavController().navigate(
                CreateGroupChatFragmentDirections.actionGroupChatAvatar()
            )
        }

        // Below Android M permissions are granted at install, so that branch loads contacts at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                requireContext(), android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(), android.Manifest.permission.READ_CONTACTS)) {
                needPermission()
            } else {
                ask_permissions()
            }
        } else {
            getContactList()
        }
    }

    /**
     * Puts invited contacts first, then a header and the rest, keeping input order within each
     * group; a null is_invited counts as not invited. For example [A invited, B null, C invited]
     * becomes [A, C, header, B]. If every contact is invited, no header is added.
     */
    private fun convertToMyContacts(contacts: List<Contact>): List<ContactItem> {
        return mutableListOf<ContactItem>().apply {
            addAll(ArrayList(contacts.mapNotNull { if (it.is_invited == true) it else null }))

            val unMatchedUsers = ArrayList(contacts.mapNotNull { if (it.is_invited != true) it else null })
            if (unMatchedUsers.isNotEmpty()) {
                add(MyContactInviteHeader())
                addAll(unMatchedUsers)
            }
        }
    }

    private fun getContactList() {
        // This only starts the service; the rows shown come from viewModel.contactsLiveData.
        val intent = Intent(requireContext(), ContactWatchService::class.java)
        requireActivity().startService(intent)
    }

    private fun getContacts() {
        // Blank or whitespace-only text becomes null, so "  " asks for the unfiltered list rather
        // than a search.
        val query = viewModel.search.value?.takeIf { it.isNotBlank() }
        viewModel.getChatContacts(query)
    }

    private fun inviteContact(contact: Contact) {
        // The shared text holds only the app name and a store link, so the contact passed in does
        // not change the message.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "text/plain"
        sendIntent.putExtra(
            Intent.EXTRA_TEXT,
            "${getString(R.string.app_name)}. https://play.google.com/store/apps/details?id=com.afrikastream.mtnci"
        )
        startActivity(Intent.createChooser(sendIntent, "Invite"))
    }

    private fun needPermission() {
        // The positive button opens the app's system settings page, where the user can grant the
        // permission by hand.
        MaterialDialog.Builder(requireContext())
            .theme(if (AppThemeUtility.isDarkTheme()) Theme.DARK else Theme.LIGHT)
            .contentColor(if (AppThemeUtility.isDarkTheme()) Color.WHITE else Color.parseColor("#333333"))
            .content(getString(R.string.read_contacts_permission_msg))
            .positiveText(getString(R.string.yes))
            .negativeText(getString(R.string.cancel))
            .onPositive { _, _ ->
                startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:${requireContext().packageName}")))
            }
            .onNegative { dialog, _ -> dialog.dismiss() }
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            1 -> {
                // An empty result array counts as a denial.
                if (!grantResults.isEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getContactList()
                } else {
                    // If no rationale is due after a denial, asking again would get no prompt, so
                    // the user is sent to settings instead. Otherwise the request is repeated.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), android.Manifest.permission.READ_CONTACTS)) {
                        needPermission()
                    } else {
                        ask_permissions()
                    }
                }
            }
        }
    }

    private fun setupCreateChatRecycler() {
        layoutManager = LinearLayoutManager(context)
        rv_users.adapter = createChatAdapter
        rv_users.layoutManager = layoutManager
        rv_users.itemAnimator = DefaultItemAnimator()
    }

    private fun setupSearch() {
        // Every text change is posted to search, and the search observer then reloads contacts.
        search_view?.afterTextChanged {
            viewModel.search.postValue(it)
        }
    }

    private fun setupSelectedUsersRecycler() {
        flexboxLayoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv_selected_users.adapter = selectedUsersAdapter
        rv_selected_users.layoutManager = flexboxLayoutManager
        rv_selected_users.itemAnimator = DefaultItemAnimator()
    }

    private fun subscribeToLiveData() {
        viewModel.contactsLiveData.observe(viewLifecycleOwner, Observer { contacts ->
            contacts?.let {
                // Header rows exist only in the converted list; the adapter receives these items,
                // not the raw contacts.
                val items = convertToMyContacts(it)
                val selectedItems = ArrayList(contacts.mapNotNull { if (it.selected) it else null })

                // Read before submitList, while positions still match the old list.
                val isTopVisible = layoutManager?.findFirstCompletelyVisibleItemPosition() == 0

                createChatAdapter.submitList(items)

                // If the user was at the top, the list scrolls back to the first row 200 ms later,
                // so rows added above come into view. rv_users is null-checked because the view
                // may be gone by then.
                if (isTopVisible) {
                    Handler().postDelayed({
                        rv_users?.smoothScrollToPosition(0)
                    }, 200)
                }
            }
        })

        // Observing delivers any value already held, so a stored search also triggers the first
        // load.
        viewModel.search.observe(viewLifecycleOwner, Observer {
            getContacts()
        })

        viewModel.selectedUsersLiveData.observe(viewLifecycleOwner, Observer { users ->
            users?.let {
                selectedUsersAdapter.submitList(it)
            }
            // A null or empty selection disables Next.
            tv_next?.isEnabled = users?.isNotEmpty() ?: false
        })
    }

    override fun onEvent(event: Events) {
        when (event) {
            Events.CONTACT_SUCCESS -> {
                // Navigates only when both processedUser and its userId are present.
                viewModel.processedUser?.userId?.toInt()?.let {
                    findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(it))
                }
            }
            Events.CONTACT_ERROR -> {
                // Falls back to the plain share invite for the contact held by the view model.
                viewModel.proccessedContact?.let {
                    inviteContact(it)
                }
            }
        }
    }

    /**
     * Each handler but onItemClick casts to Contact, so clicks on the invite header do nothing.
     */
    private val createChatListener = object : CreateGroupChatAdapter.CreateChatListener {
        override fun onItemClick(contact: ContactItem) {
        }

        override fun onAvatarClick(contact: ContactItem) {
            // Avatar taps take the same path as row taps.
            onItemClick(contact)
        }

        override fun onInviteClick(contact: ContactItem) {
            (contact as? Contact)?.let {
                inviteContact(it)
            }
        }

        override fun onLoadingClick(contact: ContactItem) {
            (contact as? Contact)?.let {
                viewModel.processUser(it)
            }
        }

        override fun onSelectClick(contact: ContactItem, isSelect: Boolean) {
            (contact as? Contact)?.let {
                // isSelect comes from the row, so this both selects and deselects.
                viewModel.updateContact(it, isSelect)
            }
        }
    }

    private fun unselectUser(contact: Contact) {
        // A tap on a chip in the selected strip deselects through the same call the main list
        // uses, with false.
        viewModel.updateContact(contact, false)
    }

    /**
     * Outcomes that onEvent turns into profile navigation or an invite share.
     */
    enum class Events {
        CONTACT_SUCCESS,
        CONTACT_ERROR
    }
}
