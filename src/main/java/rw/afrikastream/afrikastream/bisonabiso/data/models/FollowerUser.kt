package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One entry of a user's followers: user_id is the follower, user its profile.
 */
@Parcelize
data class FollowerUser(
    @SerializedName("user_id")
    val user_id: Int? = null,
    @SerializedName("user")
    val user: User? = null
) : Parcelable
