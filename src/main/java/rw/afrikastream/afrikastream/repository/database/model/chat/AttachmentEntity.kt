/*
 * Room table of message attachments: each row is keyed by id plus localId and is linked to a
 * Message row through messageId and messageTempId.
 */
package rw.afrikastream.afrikastream.repository.database.model.chat

import android.os.Parcelable
import androidx.room.Entity
import androidx.room.ForeignKey
import kotlinx.android.parcel.Parcelize
import rw.afrikastream.afrikastream.repository.database.MessageSyncState

/**
 * The cascades mean that changing or deleting the parent message's id and tempId pair carries over
 * to its attachment rows.
 */
@Parcelize
@Entity(tableName = "Attachments",
    primaryKeys = ["id", "localId"],
    foreignKeys = [ForeignKey(entity = MessageEntity::class, parentColumns = ["id", "tempId"], childColumns = ["messageId", "messageTempId"], onUpdate = ForeignKey.CASCADE, onDelete = ForeignKey.CASCADE)])
/**
 * Parcelable, so an attachment can be passed inside a Bundle.
 */
data class AttachmentEntity(

    val id: Int,

    val localId: String,

    val messageId: Int,

    val messageTempId: String,

    val mime: String,
    val size: Int,
    val url: String,

    val width: String,

    val height: String,

    val duration: Double,

    val screenshots: List<String>,

    val audioCodec: String,

    val videoCodec: String,

    val pictureSize: String,

    val createdAt: Long,

    val syncState: MessageSyncState

) : Parcelable
