/*
 * Shows the device contacts a user can start a chat with, and lets them invite contacts who are
 * not yet invited. Once READ_CONTACTS is granted it starts ContactWatchService, then observes
 * viewModel.contactsLiveData and turns each list into invited contacts, an invite header and the
 * rest before handing it to the adapter. Text typed in the search view is posted to
 * viewModel.search, and that observer calls getContacts to request a filtered list. View model
 * events either hand the created room to the activity-scoped shared view model and go back, open a
 * profile, or fall back to an invite share.
 */
package rw.afrikastream.afrikastream.ui.messages.createChat

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.miguelcatalan.materialsearchview.MaterialSearchView

import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.ContactWatchService
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact
import rw.afrikastream.afrikastream.bisonabiso.data.models.ContactItem
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.ui.contacts.myContacts.adapter.MyContactInviteHeader
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.ui.messages.MessagesSharedViewModel
import rw.afrikastream.afrikastream.ui.messages.createChat.adapter.CreateChatAdapter
import rw.afrikastream.afrikastream.util.AppThemeUtility

class CreateChatFragment : BaseFragment<CreateChatViewModel, CreateChatFragment.Events>() {
    /**
     * Created with the fragment rather than the view, so it outlives view recreation; its listener
     * is attached once in onCreate.
     */
    private val createChatAdapter = CreateChatAdapter()
    /**
     * Stays null until setupCreateChatRecycler runs; the contacts observer reads it to tell
     * whether the list was at its top.
     */
    private var layoutManager: LinearLayoutManager? = null

    override val viewModel by viewModels<CreateChatViewModel> {
        InjectorUtils.provideCreateChatViewModelFactory(requireContext())
    }

    /**
     * Scoped to the activity so the room stored here is still readable by the screen that
     * navigateUp returns to.
     */
    private val messagesSharedViewModel by activityViewModels<MessagesSharedViewModel> {
        InjectorUtils.provideMessagesSharedViewModelFactory()
    }

    /**
     * Only Contact rows react; the invite header and any other ContactItem taps are ignored by the
     * type checks.
     */
    private val createChatListener: CreateChatAdapter.CreateChatListener =
        object : CreateChatAdapter.CreateChatListener {
            override fun onAvatarClick(item: ContactItem) {
                onItemClick(item)
            }

            override fun onInviteClick(contact: ContactItem) {
                if (contact is Contact)
                    inviteContact(contact)
            }

            // Only contacts with is_invited set to true start a chat; a false or null flag makes
            // the tap do nothing.
            override fun onItemClick(contact: ContactItem) {
                if (contact !is Contact) return
                if (contact.is_invited == true) {
                    viewModel.createChat(contact)
                }
            }

            // The view model keeps processedUser and proccessedContact, which onEvent reads for
            // CONTACT_SUCCESS and CONTACT_ERROR.
            override fun onLoadingClick(item: ContactItem) {
                if (item is Contact)
                    viewModel.processUser(item)
            }
        }

    /**
     * Asked through the fragment, so the answer comes back to this fragment's
     * onRequestPermissionsResult; request code 1 must match the branch there.
     */
    private fun ask_permissions() {
        requestPermissions(
            arrayOf(Manifest.permission.READ_CONTACTS),
            1
        )
    }


    /**
     * Wires the group chat row, then picks a permission path: loads contacts if it may read them,
     * shows the settings dialog if a rationale is due, else asks the system.
     */
    private fun bindUI() {
        requireView().findViewById<ConstraintLayout>(rw.afrikastream.afrikastream.R.id.cl_create_group_chat)
            ?.setThrottleOnClickListener {
                findNavController().navigate(R.id.action_fragment_create_chat_to_createGroupChatFragment)
            }

        // Below Android M permissions are granted at install, so the check is skipped and contacts
        // load straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_CONTACTS
            ) != PackageManager.PERMISSION_GRANTED
        ) {

            // Rather than asking again when a rationale is due, the user is sent to the settings
            // dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    Manifest.permission.READ_CONTACTS
                )
            ) {
                needPermission()

            } else {
                ask_permissions()
            }
        } else {
            getContactList()
        }
    }

    /**
     * Invited contacts come first in their original order, then the header and the rest; for
     * A(invited), B(null flag), C(invited) the result is [A, C, header, B]. An empty input or all
     * invited gives no header.
     */
    private fun convertToMyContacts(contacts: List<Contact>): List<ContactItem> {
        val res = mutableListOf<ContactItem>()

        val filteredList = contacts.filter {
            it.is_invited == true
        }
        res.addAll(filteredList)
        val inviteContacts = contacts.filter {
            it.is_invited != true
        }
        if (inviteContacts.isNotEmpty()) {
            res.add(MyContactInviteHeader())
            res.addAll(inviteContacts)
        }

        return res
    }

    /**
     * Contacts are not read here; the started service loads them, and the list reaches this screen
     * through contactsLiveData.
     */
    private fun getContactList() {
        val intent = Intent(requireContext(), ContactWatchService::class.java)
        requireActivity().startService(intent)
    }

    private fun getContacts() {
        // Null and blank text both become null, so a query of "  " asks for the unfiltered list.
        val search = viewModel.search.value.let {
            if (it == null || it.isBlank()) {
                null
            } else {
                it
            }
        }
        viewModel.getChatContacts(search)

    }

    /**
     * Opens the system share chooser with plain text; used by invite taps and by the CONTACT_ERROR
     * event.
     */
    private fun inviteContact(contact: Contact) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            getString(R.string.app_name) +
                    ". https://play.google.com/store/apps/details?id=com.example.chatapp")
        startActivity(Intent.createChooser(shareIntent, "Invite"))
    }

    /**
     * Dialog themed to match dark or light mode; the positive button opens this app's details page
     * in system settings so the permission can be granted there.
     */
    private fun needPermission() {
        MaterialDialog.Builder(requireContext())
            .theme(if (AppThemeUtility.isDarkTheme())
                Theme.DARK
            else
                Theme.LIGHT)
            .contentColor(
                if (AppThemeUtility.isDarkTheme())
                    Color.WHITE
                else
                    Color.parseColor("#333333")
            )
            .content(getString(R.string.read_contacts_permission_msg))
            .positiveText(getString(R.string.yes))
            .negativeText(getString(R.string.cancel))
            .onPositive { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                val uri = Uri.parse("package:${requireContext().packageName}") // Get the app package
                intent.data = uri
                startActivity(intent)
            }
            .onNegative { dialog, _ -> dialog.dismiss() }
            .show()

    }

    /**
     * The same RecyclerView gets the adapter, the stored layoutManager and a default item
     * animator.
     */
    private fun setupCreateChatRecycler() {
        layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(rw.afrikastream.afrikastream.R.id.rv_users).apply {
            adapter = createChatAdapter
        }.layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(rw.afrikastream.afrikastream.R.id.rv_users).itemAnimator =
            DefaultItemAnimator()
    }

    /**
     * The search view starts hidden and is tied to the toolbar's search item; its show and close
     * callbacks toggle its visibility.
     */
    private fun setupSearch(menu: Menu?) {
        val item = menu?.findItem(R.id.search)
        requireView().findViewById<MaterialSearchView>(rw.afrikastream.afrikastream.R.id.search_view)?.visibility =
            View.GONE
        requireView().findViewById<MaterialSearchView>(rw.afrikastream.afrikastream.R.id.search_view)
            ?.setMenuItem(item)
        requireView().findViewById<MaterialSearchView>(rw.afrikastream.afrikastream.R.id.search_view)
            ?.setOnSearchViewListener(
                object : MaterialSearchView.SearchViewListener {
                    override fun onSearchViewClosed() {
                        requireView().findViewById<MaterialSearchView>(rw.afrikastream.afrikastream.R.id.search_view)?.visibility =
                            View.GONE
                    }

                    override fun onSearchViewShown() {
                        requireView().findViewById<MaterialSearchView>(rw.afrikastream.afrikastream.R.id.search_view)?.visibility =
                            View.VISIBLE
                    }

                })
        requireView().findViewById<MaterialSearchView>(rw.afrikastream.afrikastream.R.id.search_view)
            ?.setOnQueryTextListener(
                object : MaterialSearchView.OnQueryTextListener {
                    // A submitted query only hides the keyboard and is consumed; a null query
                    // returns false and is left to the search view.
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        return if (query != null) {
                            requireView().findViewById<MaterialSearchView>(rw.afrikastream.afrikastream.R.id.search_view)
                                ?.hideKeyboard(
                                    requireView().findViewById<MaterialSearchView>(rw.afrikastream.afrikastream.R.id.search_view)
                                )

                            true
                        } else {
                            false
                        }
                    }

                    // Every keystroke posts the raw text, so the search observer runs later on the
                    // main thread; returning false leaves the search view's own handling in place.
                    override fun onQueryTextChange(newText: String?): Boolean {
                        viewModel.search.postValue(newText)
                        val searchTerm = "Search=$newText"
                        return false
                    }

                })
        requireView().findViewById<MaterialSearchView>(rw.afrikastream.afrikastream.R.id.search_view)
            .setVoiceSearch(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set once per fragment instance, before any view exists, so the adapter has its listener
        // before rows are bound.
        createChatAdapter.listener = createChatListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            rw.afrikastream.afrikastream.R.layout.fragment_create_chat,
            container,
            false
        )
    }

    /**
     * Code 1 matches ask_permissions. If it is denied and no rationale is due, the user is sent to
     * settings, otherwise the request is repeated.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            1 -> {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    getContactList()
                } else {
                    val shouldProvideRationale =
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(), Manifest.permission.READ_CONTACTS
                        )
                    if (!shouldProvideRationale) {
                        needPermission()
                    } else {
                        ask_permissions()
                    }
                }
            }

        }
    }

    /**
     * setupToolbar runs before bindUI and needs the view, which is why it is called here and not
     * in onCreateView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        setupToolbar(R.menu.biso_search)
        setupCreateChatRecycler()
        bindUI()

        // Null lists are skipped. An empty list still clears the adapter.
        viewModel.contactsLiveData.observe(viewLifecycleOwner, Observer { items ->
            if (items != null) {
                val resList = convertToMyContacts(items)
                // Records before submitList whether item 0 was fully visible, so the list is
                // pulled to the top only if the user was already there; a missing layoutManager
                // counts as not at top.
                val firstPos = layoutManager?.let {
                    it.findFirstCompletelyVisibleItemPosition() == 0
                } ?: false
                createChatAdapter.submitList(resList)
                if (firstPos)
                    // The scroll is posted 200 ms later instead of running straight after
                    // submitList; by then the user may have left the screen and its view.
                    Handler().postDelayed(
                        {
                            view?.findViewById<RecyclerView>(rw.afrikastream.afrikastream.R.id.rv_users)
                                ?.smoothScrollToPosition(
                                    0
                                )
                        }, 200
                    )
            }
        })
        // Each search change, including a value already set when observing starts, triggers a new
        // getChatContacts request.
        viewModel.search.observe(viewLifecycleOwner, Observer {
            getContacts()
        })
    }
    /**
     * Rebuilds the search wiring from the delegate's menu each time the toolbar is set up; a null
     * menu leaves the search view with no menu item.
     */
    override fun setupToolbar(menuRes: Int?, animated: Boolean) {
        super.setupToolbar(menuRes, animated)
        val toolbarDelegate = this.toolbarDelegate
        setupSearch(toolbarDelegate?.menu)
        setToolbarTitle(R.string.txt_new_dialog)
        // Clicks on the search item are consumed here with no extra work, and other items return
        // false.
        requireView().findViewById<Toolbar>(rw.afrikastream.afrikastream.R.id.toolbar)
            .setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.search -> {
                        true
                    }
                    else -> false
                }
            }
    }

    override fun onEvent(event: Events) {
        when (event) {
            Events.CHAT_CREATED  -> {
                // Copies the room before leaving, so the previous screen can read it from the
                // shared view model.
                messagesSharedViewModel.createdRoom.value = viewModel.createdRoom
                findNavController().navigateUp()
            }
            Events.CONTACT_SUCCESS -> {
                // Navigation happens only when both the processed user and its converted userId
                // are non-null.
                viewModel.processedUser?.let {
                    it.userId?.toInt()?.let { userId ->
                        findNavController().navigate(
                            NavGraphDirections.actionGlobalOtherProfileFragment(userId)
                        )
                    }
                }
            }
            Events.CONTACT_ERROR -> {
                // A null proccessedContact means nothing happens.
                viewModel.proccessedContact?.let {
                    inviteContact(it)
                }
            }
            else -> Unit
        }
    }
    /**
     * Events the view model sends to onEvent; CHAT_CREATED, CONTACT_SUCCESS and CONTACT_ERROR each
     * have a branch there.
     */
    enum class Events {
        CHAT_CREATED,
        CONTACT_SUCCESS,
        CONTACT_ERROR
    }
}
