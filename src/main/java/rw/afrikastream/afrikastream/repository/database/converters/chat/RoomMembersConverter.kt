/*
 * Copies a room member fragment's user id, unread count and staff flag into a RoomMemberEntity,
 * taking the room id from the caller rather than from the fragment.
 */
package rw.afrikastream.afrikastream.repository.database.converters.chat

import rw.afrikastream.afrikastream.fragment.ChatRoomMemberFragment
import rw.afrikastream.afrikastream.repository.database.model.chat.RoomMemberEntity

object RoomMembersConverter {

  fun toDatabase(roomId: Int, chatRoomMemberFragment: ChatRoomMemberFragment): RoomMemberEntity {
    return RoomMemberEntity(
      roomId = roomId,
      userId = chatRoomMemberFragment.userId,
      cntNewMessages = chatRoomMemberFragment.cntNewMessages,
      isStaff = chatRoomMemberFragment.isStaff
    )
  }
}
