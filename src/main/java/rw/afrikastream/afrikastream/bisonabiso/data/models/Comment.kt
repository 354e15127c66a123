/*
 * Models one video comment parsed by Gson, with the author and the video nested when the JSON
 * includes them, and with times given both as strings and as unix numbers.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Comment(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("video_id")
    val videoId: Int = 0,
    @SerializedName("user_id")
    val userId: Int = 0,
    @SerializedName("comment")
    var comment: String? = null,
    @SerializedName("created_at")
    val createdAt: String? = null,
    @SerializedName("updated_at")
    val updatedAt: String? = null,

    @SerializedName("user")
    val user: User? = null,

    @SerializedName("video")
    val video: UserVideo? = null,

    @SerializedName("unix_created_at")
    val unixCreatedAt: Long = 0,
    @SerializedName("unix_updated_at")
    val unixUpdatedAt: Long = 0,

    @Transient
    var isSelected: Boolean = false
) : Parcelable, Serializable
