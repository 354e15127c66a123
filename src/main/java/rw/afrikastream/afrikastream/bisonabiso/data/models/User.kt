package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * A Biso user with its counters. is_followed and followersCount are var so a screen can update
 * them in place after a follow or unfollow.
 */
@Parcelize
data class User(
    @SerializedName("id")
    var userId: Int? = null,
    @SerializedName("is_followed")
    @get:JvmName("getIs_followed")
    var is_followed: Boolean = false,
    @SerializedName("created_at")
    val created_at: String? = null,
    @SerializedName("updated_at")
    val updated_at: String? = null,
    @SerializedName("tnn_user")
    val tnnUser: TnnProfile? = null,
    @SerializedName("videos_cnt")
    val videosCnt: String? = null,
    @SerializedName("likes_cnt")
    val likesCnt: Int? = null,
    @SerializedName("views_cnt")
    val viewsCnt: Int? = null,
    @SerializedName("comment_cnt")
    val commentCnt: Int? = null,
    @SerializedName("followers_count")
    var followersCount: Int = 0,
    @SerializedName("following_count")
    var followingCount: Int = 0,
    @SerializedName("shares_cnt")
    val sharesCnt: Int = 0
) : Parcelable, Serializable {

    /** The same flag as is_followed, in the call form some screens use. */
    fun is_followed(): Boolean = is_followed
}
