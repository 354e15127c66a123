/*
 * A Room relation that pairs a member row with the UserEntity whose id equals the member's userId.
 */
package rw.afrikastream.afrikastream.repository.database.model.chat

import androidx.room.Embedded
import androidx.room.Relation

data class RoomMemberWithUser(
    @Embedded val roomMember: RoomMemberEntity,
    @Relation(
        parentColumn = "userId",
        entityColumn = "id",
        entity = UserEntity::class
    )
    val user: UserEntity,
)
