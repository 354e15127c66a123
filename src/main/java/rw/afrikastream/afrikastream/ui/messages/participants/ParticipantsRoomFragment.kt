/*
 * Shows the members of one chat room in a list, marking each as online or offline. The fragment
 * binds to ChatService for its lifetime and registers itself as an event listener. It merges the
 * service's status map (user id to online flag) with the room's member list from the view model.
 * Each status event, room update or resume rebuilds the list and submits it to the adapter. While
 * resumed, it asks the view model to ping online presence.
 */
package rw.afrikastream.afrikastream.ui.messages.participants

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomnavigation.BottomNavigationView

import kotlinx.android.synthetic.main.fragment_chat_paricipants.*

import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.NavGraphDirections
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomMemberWithUserStatus
import rw.afrikastream.afrikastream.repository.database.model.chat.UserEntity
import rw.afrikastream.afrikastream.services.ChatService
import rw.afrikastream.afrikastream.ui.messages.participants.adapter.ParticipantsAdapter

class ParticipantsRoomFragment : BaseFragment<ParticipantsRoomViewModel, ParticipantsRoomFragment.Events>(),
    ChatService.EventListener {

    enum class Events {}

    private val args: ParticipantsRoomFragmentArgs by navArgs()
    private val participantsAdapter = ParticipantsAdapter()
    /**
     * Created lazily on first access and scoped to the room id and group flag read from the
     * navigation arguments.
     */
    override val viewModel: ParticipantsRoomViewModel by viewModels {
        InjectorUtils.provideParticipantsRoomViewModelFactory(
            requireContext(),
            args.roomId,
            args.isGroup
        )
    }

    /**
     * Non-null only while the service connection is live. Before binding completes and after a
     * disconnect, status lookups fall back to an empty map.
     */
    private var chatService: ChatService? = null
    private var isBound: Boolean = false

    private fun bindUI() {}
    private fun setupLiveData() {
        // Each room emission sets the title and a member-count subtitle, then rebuilds the rows
        // from a copy of the service's current statuses. The copy means later changes in the
        // service don't affect this pass.
        viewModel.roomLiveData.observe(viewLifecycleOwner, Observer { room ->
            if (room != null) {
                val members = room.members
                setToolbarTitle(room.roomEntity.title)
                toolbarDelegate?.setToolbarSubTitle(getString(R.string.txt_parcitipants, members.size))

                val userStatuses = chatService?.userStatuses?.toMap() ?: mapOf()
                updateUserStatuses(userStatuses)
            }
        })
    }

    private fun setupRecycler() {
        val recipientsLayoutManager = LinearLayoutManager(context)
        rv_participants.adapter = participantsAdapter
        rv_participants.itemAnimator = DefaultItemAnimator()
        rv_participants.layoutManager = recipientsLayoutManager
    }

    private val participantsListener = object :
        ParticipantsAdapter.UserListener {
        override fun onItemClick(contact: RoomMemberWithUserStatus) {

        }

        override fun onAvatarClick(contact: RoomMemberWithUserStatus) {
            val user = User.get()
            // The own profile opens only when the tapped member's id equals the signed-in user's
            // id and that id is non-zero. With no signed-in user, the right side compares against
            // null and fails, so the other-profile route is taken with the member's id.
            if ((user == null || user.id != 0) && contact.roomMember.userId == User.get()?.id) {
                findNavController().navigate(R.id.fragment_profile)
            } else {
                findNavController()
                    .navigate(NavGraphDirections.actionGlobalOtherProfileFragment(contact.roomMember.userId))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The listener is attached in onCreate, before any view exists, so rows built later report
        // taps here.
        participantsAdapter.listener = participantsListener

        // Binding here and unbinding in onDestroy ties the service to the fragment instance rather
        // than to its view. BIND_AUTO_CREATE starts the service if it is not already running.
        val intent = Intent(context, ChatService::class.java)
        activity?.bindService(intent, chatServiceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_paricipants, container, false)
    }

    override fun onDestroy() {
        // The active flag is cleared and the listener removed before unbinding, so the service
        // stops calling back into this fragment.
        chatService?.setActiveChatList(false)
        chatService?.removeEventListener(this)
        activity?.unbindService(chatServiceConnection)
        super.onDestroy()
    }

    override fun onPause() {
        // Stops the presence ping started in onResume, so each resumed period has exactly one
        // start and one cancel.
        viewModel.cancelPingOnline()
        super.onPause()
    }

    override fun onPingIsTyping(roomId: Int, validUntilUTC: Long, user: UserEntity?) {

    }

    /**
     * Both presence callbacks receive the full status map, so the whole list is rebuilt rather
     * than just the one user's row.
     */
    override fun onPingOffline(userId: Int, userStatuses: Map<Int, Boolean>) {
        updateUserStatuses(userStatuses)
    }

    override fun onPingOnline(userId: Int, userStatuses: Map<Int, Boolean>) {
        updateUserStatuses(userStatuses)
    }

    override fun onReconnect() {

    }

    override fun onResume() {
        super.onResume()
        val activity = activity as? Home
        // The bottom navigation is hidden only when the host activity is Home; other hosts are
        // left unchanged.
        activity?.findViewById<BottomNavigationView?>(R.id.bottomNavigation)?.gone()
        viewModel.pingOnline()

        // Re-reads statuses on every resume. Before the service connects, this yields an empty map
        // and every member shows offline.
        val userStatuses = chatService?.userStatuses?.toMap() ?: mapOf()
        updateUserStatuses(userStatuses)
    }

    override fun onUploadProgress(attachmentEntity: AttachmentEntity, progress: Int) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        setupRecycler()
        setupLiveData()
        bindUI()
    }

    /**
     * Pairs each member of the currently loaded room with its flag; users missing from the map
     * count as offline. It does nothing if the room is not loaded yet. Example: statuses {5: true}
     * with members 5 and 7 gives 5 online and 7 offline.
     */
    fun updateUserStatuses(userStatuses: Map<Int, Boolean>) {
        viewModel.roomLiveData.value?.let {
            val list = mutableListOf<RoomMemberWithUserStatus>()
            it.members.forEach { member ->
                list.add(
                    RoomMemberWithUserStatus(
                        member.roomMember, member.user,
                        userStatuses[member.roomMember.userId] ?: false
                    )
                )
            }
            participantsAdapter.submitList(list)
        }
    }

    private val chatServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast requires the bound service to hand back a ChatService.ChatBinder. isBound
            // is set only after the fragment is registered as a listener.
            val binder = service as ChatService.ChatBinder
            chatService = binder.service
            chatService?.setActiveChatList(true)
            chatService?.addEventListener(this@ParticipantsRoomFragment)
            isBound = true
        }

        // Clears the reference so later status reads use an empty map until the service connects
        // again.
        override fun onServiceDisconnected(name: ComponentName) {
            isBound = false
            chatService?.setActiveChatList(false)
            chatService?.removeEventListener(this@ParticipantsRoomFragment)
            chatService = null
        }
    }
}
