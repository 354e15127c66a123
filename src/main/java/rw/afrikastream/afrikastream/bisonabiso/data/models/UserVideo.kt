package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * A video of the Biso feed. A repost carries the original post in repostVideo. Counts read 0 and
 * lists empty when the server leaves them out.
 */
@Parcelize
data class UserVideo(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("user_id")
    val userId: Int? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("thumbnails")
    val thumbnails: List<String> = emptyList(),
    @SerializedName("available_urls")
    val available_urls: AvailableUrls? = null,
    @SerializedName("picture_size")
    val pictureSize: String? = null,
    @SerializedName("likes_count")
    val likesCount: Int = 0,
    @SerializedName("comments_count")
    val commentsCount: Int = 0,
    @SerializedName("views_count")
    val viewsCount: Int = 0,
    @SerializedName("user_liked_it")
    val isLiked: Boolean? = null,
    @SerializedName("user_viewed_it")
    val isViewed: Boolean? = null,
    @SerializedName("comments")
    val comments: List<Comment>? = null,
    @SerializedName("mention_users")
    val mentionUsers: List<User>? = null,
    @SerializedName("mention_hashtags")
    val mentionHashTags: List<HashTag>? = null,
    @SerializedName("user")
    val user: User? = null,
    @SerializedName("repost_video")
    val repostVideo: UserVideo? = null,
    @SerializedName("unix_created_at")
    val unixCreatedAt: Long = 0
) : Parcelable, Serializable {

    /**
     * A video about to be uploaded: only what the upload form sends is known.
     */
    constructor(videoTitle: String?, videoDescription: String?, videoThumbnails: List<String>, videoUserId: Int?) :
            this(title = videoTitle, description = videoDescription, thumbnails = videoThumbnails, userId = videoUserId)

    /** Whether the signed-in user likes this video; the same flag as isLiked. */
    val userLikedIt: Boolean?
        get() = isLiked
}
