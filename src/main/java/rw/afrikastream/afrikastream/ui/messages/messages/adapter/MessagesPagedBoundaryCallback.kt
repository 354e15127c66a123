/*
 * Fetches a room's messages from the chat repository when the paged list reaches its end or its
 * front, or has no items, and writes them with their attachments into the local database. Each
 * boundary event goes through the helper's runIfNotRunning for its own request type, so only one
 * load per type runs at a time. Each load is launched in the inherited scope with a handler that
 * turns any throw into a recorded failure. The two remembered boundary items stop the same edge
 * item from starting another load once a load for it has succeeded.
 */
package rw.afrikastream.afrikastream.ui.messages.messages.adapter

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.IOException
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext
import rw.afrikastream.afrikastream.architecture.paging.BaseBoundaryCallback
import rw.afrikastream.afrikastream.architecture.paging.PagingRequestHelper
import rw.afrikastream.afrikastream.extensions.secondsToMillis
import rw.afrikastream.afrikastream.repository.chat.ChatRepository
import rw.afrikastream.afrikastream.repository.database.ChatDao
import rw.afrikastream.afrikastream.repository.database.MessageSyncState
import rw.afrikastream.afrikastream.repository.database.converters.chat.AttachmentConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.MessageConverter
import rw.afrikastream.afrikastream.repository.database.model.chat.MessageWithAttachments

/**
 * roomId scopes every DAO lookup, request and converted message row. emptySource is optional and
 * is told whenever a response holds no messages.
 */
class MessagesPagedBoundaryCallback(
    private val roomId: Int,
    private val chatRepository: ChatRepository,
    private val chatDao: ChatDao,
    private val emptySource: OnEmptySource?,
    scope: CoroutineScope,
    ioExecutor: Executor
) : BaseBoundaryCallback<MessageWithAttachments>(scope, ioExecutor) {

    /**
     * Set only after a front load for that item records success, whether or not it returned
     * messages. A failed load leaves it unchanged, so the same item can try again.
     */
    private var firstItemAtFrontLoaded: MessageWithAttachments? = null
    private var lastItemAtEndLoaded: MessageWithAttachments? = null

    override fun onItemAtEndLoaded(itemAtEnd: MessageWithAttachments) {
        // Compared with ==, so this relies on MessageWithAttachments equality.
        if (itemAtEnd == lastItemAtEndLoaded) return

        // Every path in the load ends in recordSuccess, or in a throw that the exception handler
        // turns into recordFailure.
        helper.runIfNotRunning(PagingRequestHelper.RequestType.AFTER) { requestCallback ->
            scope.launch(CoroutineExceptionHandler(recordFailureHandler(requestCallback))) {
                loadMessagesAfter(itemAtEnd, requestCallback)
            }
        }
    }

    override fun onItemAtFrontLoaded(itemAtFront: MessageWithAttachments) {
        if (itemAtFront == firstItemAtFrontLoaded) return

        helper.runIfNotRunning(PagingRequestHelper.RequestType.BEFORE) { requestCallback ->
            scope.launch(CoroutineExceptionHandler(recordFailureHandler(requestCallback))) {
                loadMessagesBefore(itemAtFront, requestCallback)
            }
        }
    }

    /**
     * There is no remembered-item guard here, so only the helper's INITIAL request type stops
     * overlapping loads.
     */
    override fun onZeroItemsLoaded() {
        helper.runIfNotRunning(PagingRequestHelper.RequestType.INITIAL) { requestCallback ->
            scope.launch(CoroutineExceptionHandler(recordFailureHandler(requestCallback))) {
                loadInitialMessages(requestCallback)
            }
        }
    }

    private suspend fun loadMessagesAfter(
        itemAtEnd: MessageWithAttachments,
        callback: PagingRequestHelper.Request.Callback
    ) {
        // Looks up a stored remote message relative to the end item's createdAt, and its id
        // becomes the cursor. When none is found, the cursor is 0 and the limit is 50 instead of
        // -50.
        val lastRemoteMessage = chatDao.getFirstRemoteMessage(roomId, itemAtEnd.messageEntity.createdAt)

        val roomMessagesResponse = chatRepository.getRoomMessages(
            roomId = roomId,
            cursor = lastRemoteMessage?.id ?: 0,
            limit = if (lastRemoteMessage == null) 50 else -50
        ).await()


        // The IOException ends the coroutine before anything is inserted, and the handler records
        // it as a failure. lastItemAtEndLoaded stays unset, so this item can trigger the load
        // again.
        if (roomMessagesResponse.hasErrors()) {
            throw IOException("Getting messages error")
        }

        // This is null when the response has no data or no results. An empty list is treated the
        // same way below.
        val messagesOrNull = roomMessagesResponse.data()?.getRoomMessages?.results?.let { messagesQuery ->
            messagesQuery.map {
                MessageConverter.toDatabase(
                    roomId,
                    it.fragments.messageFragment,
                    MessageSyncState.STATE_RECEIVED
                )
            }
        }

        // Attachments from all messages are flattened into one list, and each one's createdAt is
        // converted from seconds to milliseconds. A message with null attachments adds nothing,
        // and null entries or entries without an attachment fragment are skipped. Example: three
        // messages with 2, null and 1 attachments give a list of 3.
        val attachmentsOrNull = roomMessagesResponse.data()?.getRoomMessages?.results?.map { messageQuery ->
            messageQuery.fragments.messageFragment.let { message ->
                message.attachments?.mapNotNull {attachment ->
                    attachment?.fragments?.messageAttachmentFragment?.let {
                        AttachmentConverter.toDatabase(
                            message.id,
                            "",
                            message.createdAt.secondsToMillis(),
                            it,
                            MessageSyncState.STATE_RECEIVED
                        )
                    }
                } ?: listOf()
            }
        }?.flatten() ?: listOf()

        // An empty page still counts as success and marks the edge item, so this end is not
        // requested again for the same item.
        if (messagesOrNull.isNullOrEmpty()) {
            emptySource?.onEmptySource()
            lastItemAtEndLoaded = itemAtEnd
            callback.recordSuccess()

            return
        }

        // Messages are inserted before their attachments.
        chatDao.insertMessages(messagesOrNull)
        chatDao.insertAttachments(attachmentsOrNull)

        lastItemAtEndLoaded = itemAtEnd
        callback.recordSuccess()
    }

    private suspend fun loadMessagesBefore(
        itemAtFront: MessageWithAttachments,
        callback: PagingRequestHelper.Request.Callback
    ) {
        // Unlike the end load, this uses getLastRemoteMessage and a fixed limit of 50 whether or
        // not a message is found.
        val lastRemoteMessage = chatDao.getLastRemoteMessage(roomId, itemAtFront.messageEntity.createdAt)

        val roomMessagesResponse = chatRepository.getRoomMessages(
            roomId = roomId,
            cursor = lastRemoteMessage?.id ?: 0,
            limit = 50
        ).await()

        if (roomMessagesResponse.hasErrors()) {
            throw IOException("Getting messages error")
        }

        val messagesOrNull = roomMessagesResponse.data()?.getRoomMessages?.results?.let { messagesQuery ->
            messagesQuery.map {
                MessageConverter.toDatabase(
                    roomId,
                    it.fragments.messageFragment,
                    MessageSyncState.STATE_RECEIVED
                )
            }
        }

        val attachmentsOrNull = roomMessagesResponse.data()?.getRoomMessages?.results?.map { messageQuery ->
            messageQuery.fragments.messageFragment.let { message ->
                message.attachments?.mapNotNull { attachment ->
                    attachment?.fragments?.messageAttachmentFragment?.let {
                        AttachmentConverter.toDatabase(
                            message.id,
                            "",
                            message.createdAt.secondsToMillis(),
                            it,
                            MessageSyncState.STATE_RECEIVED
                        )
                    }
                } ?: listOf()
            }
        }?.flatten() ?: listOf()

        if (messagesOrNull.isNullOrEmpty()) {
            emptySource?.onEmptySource() // source empty
            firstItemAtFrontLoaded = itemAtFront //set the current item
            callback.recordSuccess()

            return
        }

        chatDao.insertMessages(messagesOrNull)
        chatDao.insertAttachments(attachmentsOrNull)

        firstItemAtFrontLoaded = itemAtFront
        callback.recordSuccess()
    }

    /**
     * Always starts from cursor 0 and remembers no item. A repeat request is limited only by the
     * helper.
     */
    private suspend fun loadInitialMessages(callback: PagingRequestHelper.Request.Callback) {
        val roomMessagesResponse = chatRepository.getRoomMessages(
            roomId = roomId,
            cursor = 0,
            limit = 50
        ).await()

        if (roomMessagesResponse.hasErrors()) {
            throw IOException("Getting messages error")
        }

        val messagesOrNull = roomMessagesResponse.data()?.getRoomMessages?.results?.let { messagesQuery ->
            messagesQuery.map {
                MessageConverter.toDatabase(
                    roomId,
                    it.fragments.messageFragment,
                    MessageSyncState.STATE_RECEIVED
                )
            }
        }

        val attachmentsOrNull = roomMessagesResponse.data()?.getRoomMessages?.results?.map { messageQuery ->
            messageQuery.fragments.messageFragment.let { message ->
                message.attachments?.mapNotNull { attachment ->
                    attachment?.fragments?.messageAttachmentFragment?.let {
                        AttachmentConverter.toDatabase(
                            message.id,
                            "",
                            message.createdAt.secondsToMillis(),
                            it,
                            MessageSyncState.STATE_RECEIVED
                        )
                    }
                } ?: listOf()
            }
        }?.flatten() ?: listOf()

        if (messagesOrNull.isNullOrEmpty()) {
            emptySource?.onEmptySource() // source empty
            callback.recordSuccess()

            return
        }

        chatDao.insertMessages(messagesOrNull)
        chatDao.insertAttachments(attachmentsOrNull)

        callback.recordSuccess()
    }

    /**
     * Adapts the callback to the (CoroutineContext, Throwable) shape that
     * CoroutineExceptionHandler takes. Any uncaught exception from a launched load, including the
     * IOExceptions above, therefore ends in recordFailure.
     */
    private fun recordFailureHandler(callback: PagingRequestHelper.Request.Callback) =
        { _: CoroutineContext, throwable: Throwable ->
            callback.recordFailure(throwable)
        }

    /**
     * Called from inside the launched load, just before recordSuccess, whenever a response holds
     * no messages.
     */
    interface OnEmptySource { fun onEmptySource() }
}
