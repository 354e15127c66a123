package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A Biso notification. type tells which of user, video, comment and report it refers to
 * (for example "report", "comment", "mentionComment").
 */
@Parcelize
data class Notification(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("is_read")
    val isRead: Boolean = false,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,
    @SerializedName("unix_updated_at")
    val unixUpdatedAt: Long = 0,
    @SerializedName("user")
    val user: User? = null,
    @SerializedName("video")
    val video: UserVideo? = null,
    @SerializedName("comment")
    val comment: Comment? = null,
    @SerializedName("report")
    val report: Report? = null
) : Parcelable
