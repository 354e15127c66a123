package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One entry of the users someone follows: follower_id is the followed user's id, user its
 * profile.
 */
@Parcelize
data class FollowingUser(
    @SerializedName("follower_id")
    val follower_id: Int? = null,
    @SerializedName("user")
    val user: User? = null
) : Parcelable
