/*
 * Carries a user's id, photo, nickname and mobile number, which Gson reads from the snake_case
 * JSON keys; it can be passed between Android components as a Parcelable.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Every field is nullable and has no default, so any key missing from the reply comes back as
 * null.
 */
@Parcelize
data class TnnUser(
    @SerializedName("id")
    val id: Int?,
    @SerializedName("photo")
    val photo: String?,
    @SerializedName("nick_name")
    val nick_name: String?,
    @SerializedName("mobile_number")
    val mobile_number: String?
) : Parcelable
