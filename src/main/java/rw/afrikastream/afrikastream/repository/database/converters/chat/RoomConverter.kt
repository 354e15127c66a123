/*
 * Turns a chat room fragment into a RoomEntity, copying the last message's id, text and time into
 * the room row and choosing the avatar source by whether the room is a group.
 */
package rw.afrikastream.afrikastream.repository.database.converters.chat

import rw.afrikastream.afrikastream.extensions.secondsToMillis
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomEntity
import rw.afrikastream.afrikastream.fragment.ChatRoomFragment

object RoomConverter {

  fun toDatabase(chatRoomFragment: ChatRoomFragment): RoomEntity {
    // The stored createdAt is the last message's time when a last message exists, else the room's
    // own creation time; either value is in seconds until converted below.
    val createdAt =
      chatRoomFragment.lastMessage?.fragments?.messageFragment?.createdAt ?: chatRoomFragment.createdAt

    // Without a last message, the id and time are stored as 0 and the text as "". lastMessageTempId
    // is always "".
    return RoomEntity(
      id = chatRoomFragment.id,
      title = chatRoomFragment.title ?: "",
      createdAt = createdAt.secondsToMillis(),
      isGroup = chatRoomFragment.is_group,
      isBlocked = chatRoomFragment.is_blocked,
      cntNewMessages = chatRoomFragment.cntNewMessages,
      lastMessageId = chatRoomFragment.lastMessage?.fragments?.messageFragment?.id ?: 0,
      lastMessageTempId = "",
      lastMessageText = chatRoomFragment.lastMessage?.fragments?.messageFragment?.msg ?: "",
      lastMessageCreatedAt = chatRoomFragment.lastMessage?.fragments?.messageFragment?.createdAt?.secondsToMillis()
        ?: 0,
      avatar = if (chatRoomFragment.is_group) {
        // Group rooms use the avatar attachment's url; a missing avatar gives "".
        chatRoomFragment.avatar?.fragments?.messageAttachmentFragment?.url ?: ""
      } else {
        // Direct rooms show the opponent's thumbnail photo instead, or "" when there is no
        // opponent or thumbnail.
        chatRoomFragment.opponent?.fragments?.tnnUserFragment?.photo_thumb ?: ""
      }
    )
  }
}
