/*
 * One table row per room member, keyed by the room and user pair so that a user appears at most
 * once per room.
 */
package rw.afrikastream.afrikastream.repository.database.model.chat

import androidx.room.Entity
import androidx.room.ForeignKey

/**
 * Deleting a room or changing its id cascades to its member rows, and a member row needs an
 * existing room id.
 */
@Entity(
    tableName = "RoomMembers",
    primaryKeys = ["roomId", "userId"],
    foreignKeys = [
        ForeignKey(
            entity = RoomEntity::class,
            parentColumns = ["id"],
            childColumns = ["roomId"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        ),
    ]
)
data class RoomMemberEntity(
    val roomId: Int,
    val userId: Int,
    val cntNewMessages: Int,
    val isStaff: Boolean,
)
