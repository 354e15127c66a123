package rw.afrikastream.afrikastream.bisonabiso.data.network.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The like a like request created: who liked which video.
 */
@Parcelize
data class Like(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("video_id")
    val videoId: Int = 0,
    @SerializedName("user_id")
    val userId: Int = 0
) : Parcelable
