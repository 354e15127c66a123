package rw.afrikastream.afrikastream.repository.database.model.chat

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A chat user as the server last sent it; room members point at it through userId.
 */
@Entity(tableName = "Users")
data class UserEntity(
    @PrimaryKey val id: Int,
    val fullName: String?,
    val photo: String?,
    val photoThumb: String?,
)
