/*
 * A Room relation that loads a room with each member whose roomId matches its id, each joined to
 * its user; a room with no members gives an empty list.
 */
package rw.afrikastream.afrikastream.repository.database.model.chat

import androidx.room.Embedded
import androidx.room.Relation

data class RoomWithMembers(
    @Embedded val roomEntity: RoomEntity,
    @Relation(
        parentColumn = "id",
        entityColumn = "roomId",
        entity = RoomMemberEntity::class
    )
    val members: List<RoomMemberWithUser>,
)
