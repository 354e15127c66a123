/*
 * The Room table row for a chat room, holding its own fields plus a copy of the latest message and
 * an unread count; parcelable so it can pass between Android components.
 */
package rw.afrikastream.afrikastream.repository.database.model.chat

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import kotlinx.android.parcel.Parcelize

@Entity(tableName = "Room")
@Parcelize
data class RoomEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val createdAt: Long,
    val isGroup: Boolean,
    val isBlocked: Boolean,
    val cntNewMessages: Int,
    val lastMessageId: Int,
    val lastMessageTempId: String,
    val lastMessageText: String,
    val lastMessageCreatedAt: Long,
    val avatar: String,
) : Parcelable {
    /**
     * Room does not store this field, and Parcelize leaves it out because it is outside the
     * primary constructor, so it is null after loading or unparcelling.
     */
    @Ignore var lastMessage: MessageEntity? = null
}
