/*
 * Wraps a reply that holds a success flag, a numeric status and a User; each may be null, so
 * callers must check them before use.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import rw.afrikastream.afrikastream.bisonabiso.data.models.User

@Parcelize
data class UserResponse(
    @SerializedName("success")
    val success: Boolean?,
    @SerializedName("status")
    val status: Int?,
    @SerializedName("user")
    val user: User?
) : Parcelable
