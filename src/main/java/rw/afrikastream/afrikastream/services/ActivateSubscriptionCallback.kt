/*
 * Handles events from the messages subscription by turning each message event into room, member,
 * user, message and attachment entities and storing them through the service's DAO inside a
 * coroutine. Once stored, it sends a notification unless the user is already looking at that room.
 * Failures and terminations both resubscribe after five seconds from the UI thread. The reconnect
 * flag only matters when a connection opens, where it tells the service's event listeners about
 * the reconnect.
 */
package rw.afrikastream.afrikastream.services

import android.content.Intent
import android.os.Handler
import android.util.Log
import com.apollographql.apollo.ApolloSubscriptionCall
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import org.jetbrains.anko.runOnUiThread
import rw.afrikastream.afrikastream.Home
import rw.afrikastream.afrikastream.MessagesSubscription
import rw.afrikastream.afrikastream.repository.database.MessageSyncState
import rw.afrikastream.afrikastream.repository.database.converters.chat.AttachmentConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.MessageConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.RoomConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.RoomMembersConverter
import rw.afrikastream.afrikastream.repository.database.converters.chat.UserConverter

internal class ActivateSubscriptionCallback(private val service: ChatService, private val reconnect: Boolean) :
    ApolloSubscriptionCall.Callback<MessagesSubscription.Data?> {
    /**
     * Waits 5000 ms on the UI thread, then cancels the current messages channel before activating
     * again with reconnect set to true.
     */
    override fun onFailure(e: ApolloException) {
        e.message
        service.runOnUiThread {
            Handler().postDelayed({
                service.messagesChannel?.cancel()
                service.activateSubscription(true)
            }, 5000)
        }
    }

    override fun onResponse(response: Response<MessagesSubscription.Data?>) {
        // A response that carries GraphQL errors is treated like an empty one, and the event is
        // dropped.
        val data = if (response.hasErrors()) null else response.data()
        if (data != null) {
            val messages = data.messages
            if (messages != null) {
                val fragments = messages.fragments
                if (fragments != null) {
                    val subMessageEventFragment = fragments.subMessageEventFragment
                    // Only message-event fragments are stored; any other payload falls through
                    // every check and does nothing.
                    if (subMessageEventFragment != null) {
                        // Extracting data from response
                        val messageFragment = subMessageEventFragment.message.fragments.messageFragment
                        val attachments = messageFragment.attachments ?: listOf()
                        // Creating database models out of response data
                        val entity = RoomConverter.toDatabase(subMessageEventFragment.room.fragments.chatRoomFragment)
                        // Members whose userId is 0, or whose nested user id is 0, are left out
                        // here and in the users list below, because both lists use the same
                        // filter.
                        val chatRoomMembers =
                            subMessageEventFragment.room.fragments.chatRoomFragment.members.filter { it -> it.fragments.chatRoomMemberFragment.userId != 0 && it.fragments.chatRoomMemberFragment.tnnUser.fragments.tnnUserFragment.id != 0 }
                                .map { RoomMembersConverter.toDatabase(subMessageEventFragment.room.fragments.chatRoomFragment.id, it.fragments.chatRoomMemberFragment) }
                        // distinctBy keeps the first row per user id, so a user listed twice among
                        // the members gives one user entity.
                        val users =
                            subMessageEventFragment.room.fragments.chatRoomFragment.members.filter { it -> it.fragments.chatRoomMemberFragment.userId != 0 && it.fragments.chatRoomMemberFragment.tnnUser.fragments.tnnUserFragment.id != 0 }
                                .map { UserConverter.toDatabase(it.fragments.chatRoomMemberFragment.tnnUser.fragments.tnnUserFragment) }
                                .distinctBy { user -> user.id }
                        val messageEntity =
                            MessageConverter.toDatabase(entity.id, messageFragment, MessageSyncState.STATE_SOCKET)
                        // Null attachment entries are skipped, and each attachment gets the
                        // message's id and createdAt.
                        val attachmentsEntity =
                            attachments.mapNotNull { it -> it?.let {it1 ->  AttachmentConverter.toDatabase(messageEntity.id, "", messageEntity.createdAt, it1.fragments.messageAttachmentFragment, MessageSyncState.STATE_SOCKET)}}

                        // Persisting models to database
                        service.launchCoroutine({
                            // The room is written first, then the message and then its
                            // attachments, which carry the room id and the message id.
                            service.chatDao.upsertRooms(
                                rooms = listOf(entity),
                                roomIds = listOf(entity.id),
                                roomMembers = chatRoomMembers,
                                users = users
                            )
                            service.chatDao.insertMessage(messageEntity)
                            service.chatDao.insertAttachments(attachmentsEntity)

                            // To show the first attachment's thumbnail in notifications
                            val notificationAttachment = attachmentsEntity.getOrNull(0)?.screenshots?.getOrNull(0)

                            // Show Notification
                            val thumbnail = entity.avatar
                            // Notifies when the service is inactive, or when another room is open:
                            // activeRoom 5 with the message in room 7 notifies, 7 does not, and -1
                            // (no room open while active) does not.
                            if (!service.active || (service.activeRoom >= 0 && service.activeRoom != entity.id)) {
                                val intent = Intent(service, Home::class.java)
                                intent.action = "action_messages"
                                intent.putExtra("chat_notification_message_id", messageEntity.id)
                                intent.putExtra("chat_notification_room", entity)
                                service.sendNotification(
                                    entity.id,  // Unique room ID
                                    entity.title,  // Notification title
                                    messageEntity.id,  // Unique message ID
                                    messageEntity.message, intent,
                                    service.getThumbnail(notificationAttachment),
                                    service.getCircleThumbnail(thumbnail)
                                )
                            }
                        }, { first, second ->
                            Log.e("ActivateSubscription", "Storing socket message ${messageEntity.id} failed: $first $second")
                        })
                    }
                }
            }
        }
    }

    /**
     * Completion does nothing, so no retry is scheduled from here.
     */
    override fun onCompleted() {
    }

    /**
     * Termination posts ActivateSubscriptionRetry after 5000 ms instead of resubscribing directly.
     */
    override fun onTerminated() {
        service.runOnUiThread {
            Handler().postDelayed(
                ActivateSubscriptionRetry(service), 5000
            )
        }
    }

    /**
     * Listeners hear onReconnect only for connections opened with the reconnect flag.
     */
    override fun onConnected() {
        if (reconnect) {
            for (listener in service.eventListeners) {
                listener.onReconnect()
            }
        }
    }

}
