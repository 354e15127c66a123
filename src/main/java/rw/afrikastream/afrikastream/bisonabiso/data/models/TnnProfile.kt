package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

/**
 * The profile part of a User. Every field is nullable, so callers handle any key the server
 * leaves out. Its JSON keys are those of the app's own models.User, which User.update stores this
 * profile as.
 */
@Parcelize
data class TnnProfile(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("auto_renewal")
    val autoRenewal: Boolean? = null,
    @SerializedName("mobile_number")
    val mobile_number: String? = null,
    @SerializedName("full_name")
    val fullname: String? = null,
    @SerializedName("nick_name")
    val nickName: String? = null,
    @SerializedName("photo")
    val photo: String? = null,
    @SerializedName("photo_thumb")
    val photoThumb: String? = null,
    @SerializedName("bio")
    val profile_bio: String? = null,
    @SerializedName("birth_date")
    val date_of_birth: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("info")
    val info: String? = null,
    @SerializedName("views")
    val views: Int? = null,
    @SerializedName("likes")
    val likes: Int? = null,
    @SerializedName("home_town")
    val address: String? = null
) : Parcelable, Serializable {

    /** The same photo as photo; the screens read it under this name. */
    val userPhoto: String?
        get() = photo

    /** The same thumbnail as photoThumb; the screens read it under this name. */
    val userPhotoThumb: String?
        get() = photoThumb
}
