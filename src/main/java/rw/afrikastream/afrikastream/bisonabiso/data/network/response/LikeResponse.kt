/*
 * Holds the JSON reply to a like action, which Gson reads through the SerializedName keys; being
 * Parcelable, it can be passed between Android components.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LikeResponse(
    @SerializedName("success")
    val success: Boolean? = false,
    @SerializedName("video_likes_count")
    val videoLikesCount: Int = 0,
    @SerializedName("like")
    val like: Like? = null
) : Parcelable
