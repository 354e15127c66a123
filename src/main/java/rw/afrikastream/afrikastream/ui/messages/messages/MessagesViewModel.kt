/*
 * Drives the message screen of one chat room: it builds a paged list of messages from the local
 * chat database and attaches each message's sender and attachments. It also wires a boundary
 * callback that fetches further pages through the repository when the local data runs out. Room
 * actions such as remove, block, unblock and send call the server or the DAO first and then write
 * the result into the local database, so the observed LiveData carries the change to the UI.
 * `myId` must be set before blocking, unblocking or sending, since it picks the other member and
 * stamps the sender. The online ping loop runs from `pingOnline` until `cancelPingOnline` or the
 * scope ends.
 */
package rw.afrikastream.afrikastream.ui.messages.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.internal.events.Event
import rw.afrikastream.afrikastream.bisonabiso.ui.base.BaseViewModel
import rw.afrikastream.afrikastream.extensions.secondsToMillis
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao
import rw.afrikastream.afrikastream.repository.database.ChatDatabase
import rw.afrikastream.afrikastream.repository.database.MessageSyncState
import rw.afrikastream.afrikastream.repository.database.converters.chat.AttachmentConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.MessageConverter
import rw.afrikastream.afrikastream.repository.database.model.chat.AttachmentEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageEntity
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageWithAttachments
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomWithMembers
import rw.afrikastream.afrikastream.ui.messages.messages.adapter.MessagesPagedBoundaryCallback

class MessagesViewModel(
    val roomId: Int,
    val isGroup: Boolean,
    private val chatRepository: ChatRepository,
    private val chatDao: ChatDao,
    private val chatDatabase: ChatDatabase
) : BaseViewModel<MessagesFragment.Events>(),
    MessagesPagedBoundaryCallback.OnEmptySource {

    /**
     * Page loads run on the database's own query executor, so the synchronous DAO calls inside the
     * page mapping stay off the main thread.
     */
    private val databaseExecutor: Executor = chatDatabase.queryExecutor
    /**
     * This single-thread executor is handed to the boundary callback, so the work it queues there
     * runs one task at a time.
     */
    private val ioExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Placeholders let the list report its full size before pages load; 50 per page matches the
     * batch size that `updateOnReconnect` requests.
     */
    private val pagedChatsListConfig = PagedList.Config.Builder()
        .setEnablePlaceholders(true)
        .setPageSize(50)
        .build()

    val pagedList:LiveData<PagedList<MessageWithAttachments>>
    val roomLiveData:LiveData<RoomWithMembers?>
    private var isCleared: Boolean = false
    private val boundaryCallback:MessagesPagedBoundaryCallback
    /**
     * Starts at 0 until the screen sets it; it is the sender id of new messages and the key for
     * finding the other member.
     */
    var myId = 0
    /**
     * Holds the loop started by `pingOnline` so that `cancelPingOnline` can stop it.
     */
    private var onlineJob:Job? = null

    init {
        // Built before `pagedList` because the builder below needs it; this view model is passed
        // in as its empty-source listener.
        boundaryCallback = MessagesPagedBoundaryCallback(
            roomId, chatRepository, chatDao, this,viewModelScope, ioExecutor
        )
        val roomsFactory = chatDao.getPagedMessages(roomId).map { message ->
            val room = roomLiveData.value ?: chatDao.getRoomSync(roomId)
            // The member is null when the sender is not among the room's members, and the message
            // is still shown.
            val member = room?.members?.firstOrNull { it.user.id == message.userId }
            // Both the server id and the temporary id are passed so that a locally created
            // message, stored with id 0, still finds its attachments.
            val attachments = chatDao.getMessageAttachments(message.id,message.tempId)
            MessageWithAttachments(message, attachments, member)
        }
        pagedList = LivePagedListBuilder(roomsFactory, pagedChatsListConfig)
            .setFetchExecutor(databaseExecutor)
            .setBoundaryCallback(boundaryCallback)
            .build()
        roomLiveData = chatDao.getRoom(roomId)
    }

    fun removeRoom(){
        launchCoroutine(coroutineBody = {
            val response = chatRepository.removeRoom(roomId).await()
            if (response.hasErrors()){
                // Any GraphQL error ends the action here, before the local room is touched.
                showToast(R.string.error)
                return@launchCoroutine
            }
            if (response.data()?.removeRoom == true){
                // The local room is deleted only after the server confirms with `removeRoom ==
                // true`, and only then is the fragment told the room is gone.
                chatDao.deleteRoom(roomId)
                eventsLiveData.value = Event(MessagesFragment.Events.ROOM_REMOVED)
            } else {
                showToast(R.string.error)
            }

        }, errorBlock = {
            showToast(R.string.error)
        })
    }

    fun blockUser() {
        val room = roomLiveData.value ?: return
        // Picks the first member whose user id differs from `myId`, which is the other
        // participant; with no such member nothing happens.
        val member = room.members?.firstOrNull { it.roomMember.userId != myId } ?: return
        // The block state is read before launching; if the room is already blocked, the add list
        // sent below is empty.
        val isBlocked = roomLiveData.value?.roomEntity?.isBlocked ?: false
        showLoading()
        launchCoroutine(coroutineBody = {
            val response = chatRepository.manageBlacklist(if (!isBlocked) listOf(member.user.id) else emptyList(), emptyList()).await()
            if (!response.hasErrors() && response.data()?.manageBlacklist == true) {
                chatDao.updateRoomBlock(roomId, true)
            } else {
                showToast(R.string.error)
            }
            hideLoading()
        }, errorBlock = {
            hideLoading()
            showToast(R.string.error)
        })
    }

    fun unBlockUser() {
        val room = roomLiveData.value ?: return
        val member = room.members?.firstOrNull { it.roomMember.userId != myId } ?: return
        // The user is sent in the removal list only when the room is currently marked as blocked;
        // otherwise both lists are empty.
        val isBlocked = roomLiveData.value?.roomEntity?.isBlocked ?: false
        showLoading()
        launchCoroutine(coroutineBody = {
            val response = chatRepository.manageBlacklist(emptyList(), if (isBlocked) listOf(member.user.id) else emptyList()).await()
            if (!response.hasErrors() && response.data()?.manageBlacklist == true) {
                chatDao.updateRoomBlock(roomId, false)
            } else {
                showToast(R.string.error)
            }
            hideLoading()
        }, errorBlock = {
            hideLoading()
            showToast(R.string.error)
        })
    }

    /**
     * Re-reads the stored attachment and moves it from STATE_ERROR to STATE_UPLOAD; a missing
     * attachment or any other state returns without a change, and errors are ignored.
     */
    fun updateFailedAttachment(attachmentEntity: AttachmentEntity){
        launchCoroutine(coroutineBody = {
            val failedAttachment = chatDao.getAttachment(attachmentEntity.id,attachmentEntity.localId)
            if (failedAttachment?.syncState != MessageSyncState.STATE_ERROR) return@launchCoroutine
            chatDao.updateAttachmentState(attachmentEntity.id, attachmentEntity.localId, MessageSyncState.STATE_UPLOAD.id)
        }, errorBlock = {
        })
    }

    fun pingTyping(){
        launchCoroutine(coroutineBody = {
            chatRepository.pingTyping(roomId).await()
        },errorBlock = {
        })
    }

    // Pings the online status every 5 seconds while the scope is active
    fun pingOnline(){
        onlineJob=launchCoroutine(coroutineBody = {
            while (isActive){
                chatRepository.pingOnline().await()
                // `delay` is also a cancellation point, so cancelling the job ends the loop during
                // the wait and not only at the `isActive` check.
                delay(5000)
            }
        }, errorBlock = {
        })
    }

    fun cancelPingOnline(){
        onlineJob?.cancel()
    }

    /**
     * Requests up to 50 messages anchored at the newest stored server message id, or at 0 when the
     * room has none yet.
     */
    fun updateOnReconnect() {
        launchCoroutine(coroutineBody = {
            val lastMessage = chatDao.getFirstRemoteMessage(roomId)
            val response = chatRepository.getRoomMessages(roomId, lastMessage?.id ?: 0, 50).await()
            if (response.hasErrors()) {
                // When the response has errors, the whole fetch starts again 5 seconds later (as
                // the online ping paces itself) and re-reads the newest remote message as its anchor.
                delay(5000)
                updateOnReconnect()
                return@launchCoroutine
            }
            val messages = response.data()?.getRoomMessages?.results?.map { message ->
                MessageConverter.toDatabase(
                    roomId,
                    message.fragments.messageFragment,
                    MessageSyncState.STATE_RECEIVED
                )
            }
            val attachments = response.data()?.getRoomMessages?.results?.flatMap { message ->
                val messageId = message.fragments.messageFragment.id
                // The server timestamp is in seconds; for example, 1,000 s becomes 1,000,000 ms,
                // matching the local millisecond times.
                val timestamp = message.fragments.messageFragment.createdAt.secondsToMillis()
                message.fragments.messageFragment.attachments?.mapNotNull {
                    // Null entries in the attachment list are dropped; received attachments get an
                    // empty local id because they were never created on this device.
                    if (it == null) return@mapNotNull null
                    AttachmentConverter.toDatabase(
                        messageId,
                        "",
                        timestamp,
                        it.fragments.messageAttachmentFragment,
                        MessageSyncState.STATE_RECEIVED
                    )
                } ?: emptyList()
            } ?: emptyList()

            if (messages.isNullOrEmpty()) return@launchCoroutine
            chatDao.insertMessages(messages)
            chatDao.insertAttachments(attachments)
        }, errorBlock = { throwable ->
            showToast(throwable.message)
        })
    }

    fun createMessage(message:String,type:String){
        // Texts shorter than two characters are ignored; for example, "a" returns before the
        // loading indicator appears.
        if (message.length<2) return
        showLoading()
        launchCoroutine(coroutineBody = {
            val tempId = UUID.randomUUID().toString()
            val time = System.currentTimeMillis()
            chatDao.insertMessage(
                MessageEntity(
                    0, tempId, roomId, myId,
                    message, type, time,
                    false, MessageSyncState.STATE_ADDED
                )
            )
            roomLiveData.value?.let {
                // Refreshes the room's last-message preview with id 0, the temporary id, the text
                // and the send time, and keeps the unread count as it is.
                chatDao.updateRoom(
                    it.roomEntity.id,
                    it.roomEntity.title,
                    time,
                    it.roomEntity.isGroup,
                    it.roomEntity.isBlocked,
                    it.roomEntity.cntNewMessages,
                    0,tempId, message, time
                )
            }
            hideLoading()
        }, errorBlock = { throwable ->
            hideLoading()
            showToast(throwable.message)
        })
    }

    override fun onCleared() {
        // The flag is set before the base class clears its state.
        isCleared = true
        super.onCleared()
    }

    override fun onEmptySource() {

    }
}
