package rw.afrikastream.afrikastream.bisonabiso.data.database.model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A Biso user as cached in Biso.db, one row per userId. mayProfile marks the signed-in user's own
 * row; syncState and lastUpdate tell whether local edits still wait to be sent.
 */
@Entity(tableName = TableNames.UserTable)
data class UserEntity(
    @PrimaryKey
    val userId: Int,
    val is_followed: Boolean = false,
    val created_at: String? = null,
    val updated_at: String? = null,
    val likesCnt: Int? = null,
    val viewsCnt: Int? = null,
    val commentCnt: Int? = null,
    val autoRenewal: Boolean? = null,
    val mobileNumber: String = "",
    val fullname: String? = null,
    val nickname: String? = null,
    val photo: String? = null,
    val photoThumb: String? = null,
    val bio: String? = null,
    val birthDate: String? = null,
    val gender: String? = null,
    val info: String? = null,
    val tnnViews: Int = 0,
    val tnnLikes: Int = 0,
    val address: String? = null,
    val mayProfile: Boolean = false,
    val syncState: SyncState = SyncState.STATE_UNKNOWN,
    val lastUpdate: Long = 0
)
