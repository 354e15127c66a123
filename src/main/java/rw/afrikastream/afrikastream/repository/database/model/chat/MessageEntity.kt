/*
 * Room row for one chat message, keyed by id plus tempId and owned by a room; attachments point at
 * this same key pair.
 */
package rw.afrikastream.afrikastream.repository.database.model.chat

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Ignore
import com.mega4tech.linkpreview.LinkPreview
import rw.afrikastream.afrikastream.repository.database.MessageSyncState

/**
 * Deleting a room deletes its messages, and changing a room id updates their roomId.
 */
@Entity(
    tableName = "Message",
    primaryKeys = ["id", "tempId"],
    foreignKeys = [ForeignKey(
        entity = RoomEntity::class,
        parentColumns = ["id"],
        childColumns = ["roomId"],
        onUpdate = ForeignKey.CASCADE,
        onDelete = ForeignKey.CASCADE
    )]
)
data class MessageEntity(

    val id: Int,

    val tempId: String,

    val roomId: Int,

    val userId: Int,

    val message: String,

    val type: String,

    val createdAt: Long,

    val sended: Boolean,

    val syncState: MessageSyncState
) {
    /**
     * Not stored, so every loaded row starts with no preview until one is set in memory.
     */
    @Ignore
    var linkPreview: LinkPreview? = null

    companion object {
        const val TYPE_TEXT = "text"
        const val TYPE_IMAGE = "image"
        const val TYPE_VIDEO = "video"
    }
}
