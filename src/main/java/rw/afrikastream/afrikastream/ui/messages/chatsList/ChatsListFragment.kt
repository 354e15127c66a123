/*
 * Shows the user's chat rooms as a paged list, with search, opening a room or a member's profile,
 * and starting a new chat. On creation the fragment binds to ChatService and registers as its
 * event listener, and it unbinds in onDestroy. The chat list is marked active only while the
 * fragment is resumed: the connection callback, onResume and onPause share that job. The view
 * model supplies a paged LiveData of rooms that feeds the adapter, plus a search LiveData that
 * receives query patterns. An activity-scoped shared view model passes a newly created room, and a
 * room id to scroll to, between this screen and others.
 */
package rw.afrikastream.afrikastream.ui.messages.chatsList

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.miguelcatalan.materialsearchview.MaterialSearchView
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomWithMembers
import rw.afrikastream.afrikastream.repository.database.model.chat.UserEntity
import rw.afrikastream.afrikastream.services.ChatService
import rw.afrikastream.afrikastream.ui.messages.MessagesSharedViewModel
import rw.afrikastream.afrikastream.ui.messages.chatsList.adapter.ChatsListPagedAdapter

class ChatsListFragment : BaseFragment<ChatsListViewModel, ChatsListFragment.Events>(),
    ChatService.EventListener {

    enum class Events {
    }

    /**
     * Set to true whenever the recycler is set up, and cleared after the first list commit. As a
     * result, updateRoomId survives the first commit and is cleared on each later one.
     */
    @Volatile
    private var firstUpdate = true
    /**
     * Makes the deep-link navigation in onCreateView happen once per fragment instance, so
     * rebuilding the view does not reopen the same room.
     */
    private var navHandled = false
    override val viewModel by viewModels<ChatsListViewModel> {
        InjectorUtils.provideChatListViewModelFactory(
            requireContext()
        )
    }
    private val messagesSharedViewModel by activityViewModels<MessagesSharedViewModel> {
        InjectorUtils.provideMessagesSharedViewModelFactory()
    }
    private var isBound: Boolean = false
    private var chatService: ChatService? = null

    /**
     * Bridges the bound ChatService to this fragment: it stores the service, registers this
     * fragment as listener and tracks isBound.
     */
    private val chatServiceConnection: ServiceConnection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as ChatService.ChatBinder
            chatService = binder.service
            // If onResume already ran while chatService was still null, this is the only place the
            // list gets marked active. If the fragment is not resumed yet, onResume will mark it
            // later.
            if (isResumed) {
                chatService?.setActiveChatList(true)
            }
            chatService?.addEventListener(this@ChatsListFragment)
            isBound = true
        }

        // Undoes onServiceConnected in reverse: it marks the list inactive and drops the listener
        // before the reference is nulled.
        override fun onServiceDisconnected(name: ComponentName) {
            isBound = false
            chatService?.setActiveChatList(false)
            chatService?.removeEventListener(this@ChatsListFragment)
            chatService = null
        }

    }

    /**
     * Created with the fragment rather than the view, so the adapter outlives view recreation. Its
     * listener and myId are set once in onCreate.
     */
    val chatsListPagedAdapter = ChatsListPagedAdapter()
    private val chatsListListener = object : ChatsListPagedAdapter.ChatsListListener {
        override fun onAvatarClick(contact: RoomWithMembers) {
            // Navigates only when a member with a userId is found; otherwise the click does
            // nothing. The id is converted to Int for the profile route.
            viewModel.getMember(contact)?.roomMember?.userId?.let { id ->
                findNavController().navigate(NavGraphDirections.actionGlobalOtherProfileFragment(id.toInt()))
            }
        }

        override fun onItemClick(contact: RoomWithMembers) {
            findNavController().navigate(
                ChatsListFragmentDirections.actionChatsListToMessages(
                    contact.roomEntity.id,
                    contact.roomEntity.isGroup
                )
            )
        }
    }

    private fun bindUI() {
        requireView().findViewById<MaterialButton>(R.id.btn_create_dialog)
            ?.setThrottleOnClickListener {
                findNavController().navigate(NavGraphDirections.actionGlobalCreateChat())
            }
        // Starts hidden; the paged list observer decides whether it should be shown.
        requireView().findViewById<View>(R.id.empty_layout).gone()
    }

    private fun setupRecycler() {
        requireView().findViewById<RecyclerView>(R.id.chats_list).adapter =
            chatsListPagedAdapter
        requireView().findViewById<RecyclerView>(R.id.chats_list).layoutManager =
            LinearLayoutManager(context)
        firstUpdate = true
        // The observer is tied to viewLifecycleOwner, so each new view registers its own observer
        // and the old one stops with its view.
        viewModel.getPagedList().observe(
            viewLifecycleOwner,
            Observer<PagedList<RoomWithMembers>> { list ->
                if (list == null || list.isEmpty()) {
                    requireView().findViewById<View>(R.id.empty_layout)
                        ?.visible()
                } else {
                    requireView().findViewById<View>(R.id.empty_layout)
                        ?.gone()
                }
                // The callback runs after the adapter commits the list, so getRoomIndex searches
                // the new items. Example: updateRoomId = 42 and room 42 sits at index 3, so the
                // list scrolls to 3; if the room is absent the index is negative and nothing
                // scrolls.
                chatsListPagedAdapter.submitList(list) {
                    messagesSharedViewModel.updateRoomId.value?.let { roomId ->
                        val index = chatsListPagedAdapter.getRoomIndex(roomId)
                        if (index >= 0) {
                            requireView().findViewById<RecyclerView>(R.id.chats_list)
                                ?.scrollToPosition(index)
                        }
                    }
                    // On the first commit the pending room id is kept so a later update can still
                    // scroll to it. Every following commit clears it.
                    if (!firstUpdate) {
                        messagesSharedViewModel.updateRoomId.value = null
                    }
                    firstUpdate = false
                }
            })

    }

    private fun setupSearch(menu: Menu?) {
        val searchViewItem: MenuItem? = menu?.findItem(R.id.search)
        requireView().findViewById<MaterialSearchView>(R.id.search_view)?.visibility =
            View.GONE
        requireView().findViewById<MaterialSearchView>(R.id.search_view)
            ?.setMenuItem(searchViewItem)
        requireView().findViewById<MaterialSearchView>(R.id.search_view)
            ?.setOnSearchViewListener(
                object : MaterialSearchView.SearchViewListener {
                    override fun onSearchViewShown() {
                        requireView().findViewById<MaterialSearchView>(R.id.search_view)
                            ?.visibility = View.VISIBLE
                    }

                    override fun onSearchViewClosed() {
                        requireView().findViewById<MaterialSearchView>(R.id.search_view)
                            ?.visibility = View.GONE
                    }
                })

        requireView().findViewById<MaterialSearchView>(R.id.search_view)
            ?.setOnQueryTextListener(
                object : MaterialSearchView.OnQueryTextListener {
                    override fun onQueryTextChange(newText: String?): Boolean {
                        // Example: "abc" becomes "%abc%", while null, empty or whitespace-only
                        // text becomes "".
                        val text = when {
                            newText.isNullOrBlank() -> {
                                ""
                            }
                            else -> {
                                "%${newText}%"
                            }
                        }
                        viewModel.getSearchLiveData().postValue(text)
                        return false
                    }

                    override fun onQueryTextSubmit(query: String?): Boolean {
                        // A non-null query hides the keyboard and reports the submit as handled. A
                        // null query returns false.
                        if (null != query) {
                            requireView().findViewById<MaterialSearchView>(R.id.search_view)
                                ?.hideKeyboard(
                                    requireView().findViewById<MaterialSearchView>(R.id.search_view)
                                )
                            return true
                        }
                        return false
                    }
                })
        requireView().findViewById<MaterialSearchView>(R.id.search_view).setVoiceSearch(false)
    }

    /**
     * After the base toolbar setup, wires the search view to the delegate's menu and sets the
     * title. The menu click handler opens chat creation for addDialog and consumes the search
     * item, which the search view already holds through setMenuItem.
     */
    override fun setupToolbar(menuId: Int?, showNavigation: Boolean) {
        super.setupToolbar(menuId, showNavigation)
        val toolbarDelegate = this.toolbarDelegate
        setupSearch(toolbarDelegate?.menu)
        setToolbarTitle(R.string.txt_messages)
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setOnMenuItemClickListener { item: MenuItem ->
                when (item.itemId) {
                    R.id.addDialog -> {
                        findNavController().navigate(NavGraphDirections.actionGlobalCreateChat())
                        true
                    }
                    R.id.search -> {
                        true
                    }
                    else -> false
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user id is set before the adapter reads it back through getMyId, so the adapter's
        // myId matches the view model.
        val user = User.get()
        viewModel.setMyId(user.id)
        chatsListPagedAdapter.listener = chatsListListener
        chatsListPagedAdapter.myId = viewModel.getMyId()
        // Clears shared values left from earlier screens, so a stale room neither reopens nor gets
        // scrolled to.
        messagesSharedViewModel.createdRoom.value = null
        messagesSharedViewModel.updateRoomId.value = null
        // BIND_AUTO_CREATE starts the service if needed. This binding is held until onDestroy.
        Intent(context, ChatService::class.java).also { intent ->
            activity?.bindService(intent, chatServiceConnection, Context.BIND_AUTO_CREATE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Deep-link arguments open the room directly, but only when both messageId and roomId are
        // non-zero.
        if (args.messageId != 0 && args.roomId != 0 && !navHandled) {
            navHandled = true
            findNavController().navigate(
                ChatsListFragmentDirections.actionChatsListToMessages(
                    args.roomId,
                    args.isGroup
                )
            )
        }
        // open a newly created room
        messagesSharedViewModel.createdRoom.value?.let { room ->
            findNavController().navigate(
                ChatsListFragmentDirections.actionChatsListToMessages(
                    room.id,
                    room.isGroup
                )
            )
            // Cleared after navigating, so coming back to this list does not open the created room
            // again.
            messagesSharedViewModel.createdRoom.postValue(null)
        }
        return inflater.inflate(R.layout.fragment_chats_list, container, false)
    }


    /**
     * Mirrors onCreate: it removes the listener and unbinds the connection bound there.
     */
    override fun onDestroy() {
        chatService?.removeEventListener(this)
        activity?.unbindService(chatServiceConnection)
        super.onDestroy()
    }

    /**
     * Stops the view model's online ping and marks the chat list inactive while the fragment is
     * not in the foreground.
     */
    override fun onPause() {
        viewModel.cancelPingOnline()
        chatService?.setActiveChatList(false)
        super.onPause()
    }

    /**
     * Among the service events, only onReconnect has an effect on this screen; typing, presence
     * and upload callbacks are left empty.
     */
    override fun onPingIsTyping(roomId: Int, validUntilUTC: Long, user: UserEntity?) {
    }

    override fun onPingOffline(userId: Int, userStatuses: Map<Int, Boolean>) {
    }

    override fun onPingOnline(userId: Int, userStatuses: Map<Int, Boolean>) {
    }

    /**
     * Reloads the chats through the view model whenever the service reports a reconnect.
     */
    override fun onReconnect() {
        viewModel.getChats()
    }

    /**
     * Shows the host's bottom navigation, marks the list active and starts the online ping. The
     * service call is skipped until the binding completes.
     */
    override fun onResume() {
        super.onResume()
        (activity as? Home)?.findViewById<BottomNavigationView>(R.id.bottomNavigation)?.visible()
        chatService?.setActiveChatList(true)
        viewModel.pingOnline()
    }

    override fun onUploadProgress(
        attachmentEntity: AttachmentEntity,
        progress: Int
    ) {
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: the toolbar and search are set up first, the empty layout is hidden,
        // the chats load, and then the recycler starts observing the paged list.
        setupToolbar(R.menu.menu_chats_list, false)

        bindUI()
        viewModel.getChats()
        setupRecycler()
    }

    /**
     * Navigation arguments are read lazily, first in onCreateView for the deep-link check.
     */
    private val args: ChatsListFragmentArgs by navArgs()
}
