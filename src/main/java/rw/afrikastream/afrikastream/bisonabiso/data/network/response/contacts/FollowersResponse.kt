/*
 * Parcelable Gson model of a follower-list reply with FollowerUser results and a total; when it is
 * built in Kotlin without them, they default to an empty list and zero.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowerUser

@Parcelize
data class FollowersResponse(
    @SerializedName("results") val results: List<FollowerUser> = listOf(),
    @SerializedName("total") val total: Int = 0
) : Parcelable
