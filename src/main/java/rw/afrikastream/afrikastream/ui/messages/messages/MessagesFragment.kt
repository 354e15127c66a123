/*
 * Runs the chat screen for one room. It shows the room's paged messages in a reversed list, sends
 * text messages, and reacts to typing, online and upload-progress events from a bound ChatService.
 * onCreate wires the adapter listeners and starts binding the service, and onViewCreated builds
 * the list, observers, emoji popup and input controls. The room LiveData drives the title and the
 * blocked state, while service callbacks update the typing indicator and the toolbar subtitle.
 * chatService stays null until the connection callback runs, so every service call goes through a
 * null-safe call, and onResume/onPause switch the room's active flag on and off.
 */
package rw.afrikastream.afrikastream.ui.messages.messages

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mega4tech.linkpreview.LinkPreview

import kotlinx.android.synthetic.main.fragment_chat_messages.view.*

import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.afterTextChanged
import rw.afrikastream.afrikastream.bisonabiso.internal.gone
import rw.afrikastream.afrikastream.bisonabiso.internal.hideKeyboard
import rw.afrikastream.afrikastream.bisonabiso.internal.setThrottleOnClickListener
import rw.afrikastream.afrikastream.bisonabiso.internal.visible
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseFragment
import rw.afrikastream.afrikastream.bisonabiso.util.InjectorUtils
import rw.afrikastream.afrikastream.extensions.toPx
import rw.afrikastream.afrikastream.extensions.toast
import rw.afrikastream.afrikastream.models.User
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageWithAttachments
import rw.afrikastream.afrikastream.repository.database.model.chat.UserEntity
import rw.afrikastream.afrikastream.services.ChatService
import rw.afrikastream.afrikastream.ui.messages.MessagesSharedViewModel
import rw.afrikastream.afrikastream.ui.messages.messages.adapter.MessagesPagedListAdapter
import rw.afrikastream.afrikastream.ui.messages.messages.fullScreenVideo.FullScreenVideoPlayerActivity
import rw.afrikastream.afrikastream.util.GlideApp
import rw.afrikastream.afrikastream.views.emoji.EmojiEditText
import rw.afrikastream.afrikastream.views.emoji.EmojiPopup

class MessagesFragment : BaseFragment<MessagesViewModel, MessagesFragment.Events>(),
    ChatService.EventListener, View.OnClickListener {
    /**
     * One adapter per fragment instance, so it outlives view recreation; its listeners and myId
     * are assigned in onCreate before any list is submitted.
     */
    private val messagesAdapter = MessagesPagedListAdapter()
    /**
     * Assigned in setupEmojiEditText during onViewCreated and dismissed in onDestroyView.
     */
    private lateinit var emojiPopup: EmojiPopup

    /**
     * Set in setupRecycler; the paged-list observer reads it to decide whether to auto-scroll.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Null before onServiceConnected and after onServiceDisconnected; calls made while it is null
     * are skipped.
     */
    private var chatService: ChatService? = null
    /**
     * Written only by the connection callbacks, true between connect and disconnect.
     */
    private var isBound: Boolean = false

    private val args: MessagesFragmentArgs by navArgs()
    /**
     * Mirrors roomEntity.isBlocked from the room observer; the text watcher reads it so the send
     * button stays hidden in a blocked room even when text is typed.
     */
    private var isBlocked: Boolean = false

    /**
     * Scoped to the activity, so other fragments in the same activity see the room id published in
     * onViewCreated.
     */
    private val messagesSharedViewModel: MessagesSharedViewModel by activityViewModels {
        InjectorUtils.provideMessagesSharedViewModelFactory()
    }

    /**
     * Timestamp of the newest typing ping; each delayed hide callback compares its own timestamp
     * to this value, so only the latest ping's callback can hide the indicator.
     */
    @Volatile
    private var lastPingTypingTime: Long = 0L

    /**
     * Time of the last pingTyping call; starting at 0 means the first keystroke always sends a
     * ping.
     */
    @Volatile
    private var etMessageDebounceTime: Long = 0L

    /**
     * Built lazily from the navigation args roomId and isGroup; requireContext means first access
     * must happen while the fragment is attached.
     */
    override val viewModel: MessagesViewModel by viewModels {
        InjectorUtils.provideMessagesViewModelFactory(
            requireContext(),
            args.roomId,
            args.isGroup
        )
    }


    /**
     * Copies the current user's id to both the view model and the adapter so the two use the same
     * id. bindService is asynchronous, so the service is only usable after onServiceConnected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        messagesAdapter.listener = messagesListener
        messagesAdapter.onLinkListener = linkMessageListener

        //set myId
        val me = User.get()
        viewModel.myId = me.id
        messagesAdapter.myId = viewModel.myId

        //bind chat service
        activity?.bindService(
            Intent(context, ChatService::class.java),
            chatServiceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    /**
     * setupRecycler runs before setupLiveData so the first list emission finds the layout manager
     * in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(R.menu.menu_messages)
        setupRecycler()
        setupLiveData()
        setupEmojiEditText()
        bindUI()

        // Publishes this room id to the activity-scoped shared view model.
        messagesSharedViewModel.updateRoomId.value = viewModel.roomId
    }

    /**
     * Title and subtitle start empty: the room observer fills the title, and updateUserStatuses
     * fills the subtitle. Unhandled menu ids return false so they fall through to other handlers.
     */
    override fun setupToolbar(menuId: Int?, showBackButton: Boolean) {
        super.setupToolbar(menuId, showBackButton)

        toolbarDelegate?.setToolbarTitle("")
        toolbarDelegate?.setToolbarSubTitle("")

        requireView().toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.more -> {
                    showMenuDialog()
                    true
                }
                android.R.id.home -> {
                    findNavController().navigateUp()
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Leaves the screen when the view model reports the room was removed.
     */
    override fun onEvent(event: Events) {
        when (event) {
            Events.ROOM_REMOVED -> findNavController().navigateUp()
        }
    }


    /**
     * Reverses onResume: pan mode, no active room in the service, online ping cancelled and
     * keyboard hidden, all before super.onPause.
     */
    override fun onPause() {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        chatService?.setActiveMessages(false)
        viewModel.cancelPingOnline()
        requireView().et_message?.hideKeyboard()
        super.onPause()
    }

    /**
     * On the first resume chatService may still be null; onServiceConnected repeats
     * setActiveMessages and updateUserStatuses once binding completes. ADJUST_RESIZE shrinks the
     * window so the input row stays above the keyboard.
     */
    override fun onResume() {
        super.onResume()
        (activity as? Home)?.findViewById<BottomNavigationView?>(R.id.bottomNavigation)?.gone()
        chatService?.setActiveMessages(true, viewModel.roomId)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        viewModel.pingOnline()
        updateUserStatuses()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_messages, container, false)
    }

    /**
     * Pairs with the bindService in onCreate; the listener is removed first so no events reach a
     * destroyed fragment.
     */
    override fun onDestroy() {
        chatService?.removeEventListener(this)
        activity?.unbindService(chatServiceConnection)
        super.onDestroy()
    }

    /**
     * Closes an open emoji popup before the view hierarchy it is attached to goes away.
     */
    override fun onDestroyView() {
        emojiPopup.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        super.onDestroyView()
    }

    //util
    private fun setupRecycler() {
        // reverseLayout true puts adapter position 0 at the bottom edge, so scrolling to 0 reveals
        // the bottom of the conversation.
        layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)

        val rv = requireView().rv_messages
        rv.adapter = messagesAdapter
        rv.layoutManager = layoutManager
    }

    private fun setupLiveData() {
        viewModel.pagedList.observe(viewLifecycleOwner, Observer {
            // Measured before submitList, because the new list shifts positions. It is true only
            // when item 0 is fully visible, meaning the user is at the bottom; if they have
            // scrolled up so that item 5 is first, no scroll happens.
            val shouldScrollDown =
                layoutManager?.findFirstCompletelyVisibleItemPosition() == 0

            messagesAdapter.submitList(it)

            if (shouldScrollDown) {
                val time = 200L
                // The 200 ms delay gives the submitted list time to apply before scrolling. view?.
                // guards against the view being destroyed in the meantime.
                Handler().postDelayed({
                    view?.rv_messages?.smoothScrollToPosition(0)
                }, time)
            }
        })
        // A null room is ignored. Blocking disables the text field and the send, emoji and attach
        // buttons together, and unblocking re-enables all four.
        viewModel.roomLiveData.observe(viewLifecycleOwner, Observer {
            it?.let {
                toolbarDelegate?.setToolbarTitle(it.roomEntity.title)
                updateUserStatuses()
                if (it.roomEntity.isBlocked) {
                    requireView().et_message?.isEnabled = false
                    requireView().iv_send_message?.isEnabled = false
                    requireView().iv_emoji?.isEnabled = false
                    requireView().iv_attach?.isEnabled = false
                    isBlocked = true
                } else {
                    requireView().et_message?.isEnabled = true
                    requireView().iv_send_message?.isEnabled = true
                    requireView().iv_emoji?.isEnabled = true
                    requireView().iv_attach?.isEnabled = true
                    isBlocked = false
                }
            }
        })
    }

    private fun setupEmojiEditText() {
        val editText: EmojiEditText =
            requireView().findViewById(R.id.et_message)
        // The height is 400 converted to pixels. The shown/dismissed callbacks swap the toggle
        // icon between keyboard and emoji so it shows what tapping will switch to.
        emojiPopup =
            EmojiPopup.Builder.fromRootView(requireView())
                .setPopupWindowHeight(400f.toPx())
                .setOnEmojiPopupShownListener {
                    requireView().iv_emoji.setImageResource(
                        R.drawable.ic_keyboard_black_24dp
                    )
                }
                .setOnEmojiPopupDismissListener {
                    requireView().iv_emoji.setImageResource(R.drawable.ic_emoji)
                }
                .build(editText)
        requireView().iv_emoji.setOnClickListener {
            emojiPopup.toggle()
        }
    }

    /**
     * Starts with send hidden and attach shown. The watcher swaps them: non-blank text in an
     * unblocked room shows send, and blank text shows attach. In a blocked room with text, both
     * stay hidden.
     */
    private fun bindUI() {
        requireView().iv_send_message?.gone()
        requireView().et_message?.setText("")
        requireView().iv_attach?.visible()
        requireView().et_message?.afterTextChanged {
            requireView().iv_send_message?.isVisible = it.isNotBlank() && !isBlocked
            requireView().iv_attach?.isVisible = it.isBlank()

            // Debounces typing pings to at most one per 1000 ms. For keystrokes at 5000, 5400 and
            // 6100 ms, pings go out at 5000 and 6100, and the 5400 keystroke is skipped.
            val now = System.currentTimeMillis()
            if (now - etMessageDebounceTime >= PING_TYPING_DEBOUNCE_TIME) {
                etMessageDebounceTime = now
                viewModel.pingTyping()
            }
        }
        // Sends the full field text as a "text" message, then clears the field for the next
        // message.
        requireView().iv_send_message?.setThrottleOnClickListener {
            val content = requireView().et_message?.text?.toString() ?: ""
            viewModel.createMessage(content, "text")
            requireView().et_message?.setText("")
        }
        requireView().iv_attach?.setOnClickListener(this)
    }

    /**
     * Menu item 0 opens the gallery for images and item 1 for videos, both with this room id; any
     * other id does nothing.
     */
    private fun onAttachPhotoVideoClick() {
        val menuDialogFragment = AttachFileMenuDialog()
        menuDialogFragment.newInstance(null)
            .apply {
                show(
                    this@MessagesFragment.activity!!.supportFragmentManager,
                    "Attach_file_menu_dialog_fragment"
                )
                menuDialogCallback(object : AttachFileMenuDialog.AttachFileMenuDialogCallback {
                    override fun onClickAttachMenu(meuItemId: Int?) {
                        when (meuItemId) {
                            0 -> this@MessagesFragment.findNavController().navigate(
                                MessagesFragmentDirections.actionFragmentMessagesToCreatePostGalleryFragment(
                                    IMAGE_TYPE,
                                    viewModel.roomId
                                )
                            )
                            1 -> this@MessagesFragment.findNavController().navigate(
                                MessagesFragmentDirections.actionFragmentMessagesToCreatePostGalleryFragment(
                                    VIDEO_TYPE,
                                    viewModel.roomId
                                )
                            )
                        }
                    }
                })
            }
    }

    /**
     * isBlock is read when the dialog opens, so item 0 unblocks or blocks based on that state. The
     * room entity goes under ROOM_KEY and is null if the room has not loaded. Item 4 removes the
     * room, item 5 opens participants, and other ids are ignored.
     */
    private fun showMenuDialog() {
        val roomWithMembers = viewModel.roomLiveData.value
        val isBlock: Boolean = roomWithMembers?.roomEntity?.isBlocked ?: false
        val menuDialogFragment = MessagesMenuDialog()
        val bundle = bundleOf("ROOM_KEY" to roomWithMembers?.roomEntity)

        menuDialogFragment.newInstance(bundle)
            .apply {
                show(
                    this@MessagesFragment.activity!!.supportFragmentManager,
                    "Menu_dialog_fragment"
                )
                menuDialogCallback(object : MessagesMenuDialog.MenuDialogCallback {
                    override fun onClickMenu(meuItemId: Int?) {
                        when (meuItemId) {
                            0 -> {
                                if (isBlock) viewModel.unBlockUser()
                                else viewModel.blockUser()
                            }
                            4 -> {
                                viewModel.removeRoom()
                            }
                            5 -> {
                                this@MessagesFragment.findNavController().navigate(
                                    MessagesFragmentDirections.actionMessagesToFragmentParticipants(
                                        viewModel.roomId, viewModel.isGroup
                                    )
                                )
                            }
                        }
                    }
                })
            }
    }

    /**
     * Passes the first attachment entry itself under VIDEO_URL, or null when the message has none,
     * and asks the player to show its close button.
     */
    private fun fullScreenVideo(message: MessageWithAttachments) {
        val intent = Intent(context, FullScreenVideoPlayerActivity::class.java)
        var videoUrl = message.attachments.getOrNull(0)
        intent.putExtra(
            "VIDEO_URL",
            videoUrl
        )
        intent.putExtra("SHOW_CLOSE_BUTTON", true)
        startActivity(intent)
    }

    /**
     * Passes the first attachment's url string under "image_type", or null when there is no
     * attachment.
     */
    private fun showFullScreenImageDialog(message: MessageWithAttachments) {
        val attachment = message.attachments.getOrNull(0)
        val image: String? = attachment?.url
        val intent = Intent(context, FullScreenImageDialogActivity::class.java)
        intent.putExtra(
            "image_type",
            image
        )
        startActivity(intent)
    }

    //ChatService.EventListener
    override fun onPingOnline(userId: Int, userStatuses: Map<Int, Boolean>) {
        // The statuses map is ignored; only the one reported user is updated.
        updateOnlineStatus(userId, true)
    }

    override fun onPingOffline(userId: Int, userStatuses: Map<Int, Boolean>) {
        updateOnlineStatus(userId, false)
    }

    override fun onPingIsTyping(
        roomId: Int,
        validUntilUTC: Long,
        user: UserEntity?
    ) {
        // Pings for other rooms are dropped.
        if (roomId != viewModel.roomId) {
            return
        }

        val now = System.currentTimeMillis()
        lastPingTypingTime = now

        // A null user falls back to the placeholder/error drawable rather than leaving an old
        // avatar.
        view?.civ_avatar?.let {
            GlideApp.with(it)
                .load(user?.photoThumb ?: "")
                .circleCrop()
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(it)
        }

        view?.typing_ll?.visible()

        // hide the typing indicator unless a newer ping arrived within PING_TYPING_TIME
        Handler().postDelayed({
            if (lastPingTypingTime == now) {
                view?.typing_ll?.gone()
            }
        }, PING_TYPING_TIME)
    }

    override fun onUploadProgress(attachmentEntity: AttachmentEntity, progress: Int) {
        // Hands upload progress to the adapter, which updates the matching attachment's row.
        messagesAdapter.updateProgress(attachmentEntity, progress)
    }

    override fun onReconnect() {
        // Lets the view model refresh its state after the service reconnects.
        viewModel.updateOnReconnect()
    }

    private val messagesListener = object : MessagesPagedListAdapter.MessagesListener {
        override fun onItemClick(message: MessageWithAttachments) {
            // Text messages are toasted, images open full screen and videos open the player; any
            // other type does nothing.
            when (message.messageEntity.type) {
                "text" -> toast(message.messageEntity.message)
                "image" -> showFullScreenImageDialog(message)
                "video" -> fullScreenVideo(message)
            }
        }

        override fun onFailedAttachmentRetry(attachmentEntity: AttachmentEntity) {
            // Retrying a failed upload is delegated to the view model.
            viewModel.updateFailedAttachment(attachmentEntity)
        }

    }

    private val linkMessageListener = object : MessagesPagedListAdapter.OnReadLinkMessageInterface {
        override fun onLinkPreviewReady(item: MessageWithAttachments, linkPreview: LinkPreview) {
            try {
                // The work is posted to the UI thread because view lookups must run there. The row
                // is found by its tag "cl_<id>_<tempId>", so if that row is not currently laid
                // out, nothing is found and nothing changes.
                activity?.runOnUiThread {
                    val constraintLayout =
                        requireView().findViewById<RecyclerView>(R.id.rv_messages)?.findViewWithTag<ConstraintLayout>(
                            "cl_${item.messageEntity.id}_${item.messageEntity.tempId}"
                        )

                    val descriptionTv = constraintLayout?.findViewById<TextView>(
                        com.afrikastream.mtnci.R.id.tv_link
                    )
                    descriptionTv?.visibility = View.VISIBLE
                    descriptionTv?.text = linkPreview.title

                    val previewFileImg = constraintLayout?.findViewById<ImageView>(
                        com.afrikastream.mtnci.R.id.iv_link
                    )
                    previewFileImg?.visibility = View.VISIBLE
                    // The image view is shown even when the preview has no image file; Glide runs
                    // only when one exists.
                    previewFileImg?.let { justLoad ->
                        linkPreview.imageFile?.let { uri ->
                            Glide.with(justLoad)
                                .load(uri)
                                .into(justLoad)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    private val chatServiceConnection: ServiceConnection = object : ServiceConnection {
        // Stores the service, marks this room active, registers for events and refreshes the
        // subtitle from the statuses the service already holds.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as ChatService.ChatBinder
            chatService = binder.service
            val id = viewModel.roomId

            chatService?.setActiveMessages(true, id)
            chatService?.addEventListener(this@MessagesFragment)
            updateUserStatuses()

            isBound = true
        }

        // Undoes the connect steps and nulls chatService so later calls are skipped.
        override fun onServiceDisconnected(name: ComponentName) {
            isBound = false
            chatService?.setActiveMessages(false)
            chatService?.removeEventListener(this@MessagesFragment)
            chatService = null
        }
    }

    /**
     * Only one-to-one rooms show online/offline. The member must match userId and not be the
     * current user: with myId 7 and the other member 9, a ping for 7 is ignored and a ping for 9
     * sets the subtitle.
     */
    private fun updateOnlineStatus(userId: Int, status: Boolean) {
        if (viewModel.isGroup)
            return
        viewModel.roomLiveData.value?.let {
            it.members.find { member ->
                member.roomMember.userId != viewModel.myId && member.roomMember.userId == userId
            }?.let {
                view?.findViewById<Toolbar?>(R.id.toolbar)?.subtitle =
                    if (status) getString(R.string.txt_online) else getString(R.string.txt_offline)
            }
        }
    }

    /**
     * Called from onResume, the room observer and service connect, so the subtitle is rebuilt from
     * whatever data is present. Groups show the member count, or an empty subtitle before the room
     * loads. Direct rooms replay every known status through updateOnlineStatus.
     */
    fun updateUserStatuses() {
        requireView().findViewById<Toolbar?>(R.id.toolbar)?.subtitle = ""
        if (viewModel.isGroup) {
            val members = viewModel.roomLiveData.value?.members
            val onlinePeople = chatService?.userStatuses?.entries?.size
            val activeParticipants = members?.size
            if (activeParticipants == null)
                requireView().findViewById<Toolbar?>(R.id.toolbar)?.subtitle = ""
            else
                requireView().findViewById<Toolbar?>(R.id.toolbar)?.subtitle =
                    getString(R.string.txt_parcitipants, activeParticipants)
        } else {
            chatService?.userStatuses?.forEach {
                updateOnlineStatus(it.key, it.value)
            }
        }
    }

    /**
     * Only the attach button is routed here; bindUI registers it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            com.afrikastream.mtnci.R.id.iv_attach -> {
                onAttachPhotoVideoClick()
            }
        }
    }

    /**
     * IMAGE_TYPE and VIDEO_TYPE tell the gallery screen which media to pick.
     */
    companion object MessagesTypes {
        const val VIDEO_TYPE = "video_type"
        const val IMAGE_TYPE = "image_type"
        const val IMAGE_OR_VIDEO_TYPE = "image_or_video_type"

        /**
         * Typing pings go out at most every 1000 ms, while the indicator lingers 2000 ms, so a
         * steady typist keeps it visible.
         */
        const val PING_TYPING_DEBOUNCE_TIME = 1000L
        const val PING_TYPING_TIME = 2000L
    }

    /**
     * Handled in onEvent, where ROOM_REMOVED navigates up.
     */
    enum class Events {
        ROOM_REMOVED
    }
}
