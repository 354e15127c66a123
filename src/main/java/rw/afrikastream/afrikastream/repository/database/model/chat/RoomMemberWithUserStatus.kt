/*
 * A plain holder, not mapped by Room, that adds an online flag defaulting to false.
 */
package rw.afrikastream.afrikastream.repository.database.model.chat

data class RoomMemberWithUserStatus(
    val roomMember: RoomMemberEntity,
    val user: UserEntity,
    val onlineStatus: Boolean = false,
)
