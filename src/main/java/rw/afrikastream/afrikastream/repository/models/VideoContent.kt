package rw.afrikastream.afrikastream.repository.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A video SMS post: its text, cover and counts, and the video it carries. is_liked is 1 when the
 * user likes it.
 */
@Parcelize
data class VideoContent(
    val id: Int?,
    val text: String?,
    val title: String?,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?,
    val video: Video?,
    @SerializedName("cover_image") val coverImage: String?,
    @SerializedName("cover_image_thumb") val coverImageThumb: String?,
    val likes_count: Int?,
    val is_liked: Int?,
    val comments_count: Int?
) : Parcelable
