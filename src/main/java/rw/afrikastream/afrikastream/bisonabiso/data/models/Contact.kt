package rw.afrikastream.afrikastream.bisonabiso.data.models

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A contact: an entry of the phone book (android_id, mobile_number, full_name, photoUri) and, once
 * the server knows it, the Biso user it belongs to (contact_user_id, contact_user_info).
 * processed and selected are local list state.
 */
@Parcelize
data class Contact(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("user_id")
    val user_id: Int? = null,
    @SerializedName("contact_user_id")
    val contact_user_id: Int? = null,
    @SerializedName("contact_user_info")
    val contact_user_info: TnnProfile? = null,
    @SerializedName("mobile_number")
    val mobile_number: String? = null,
    @SerializedName("full_name")
    val full_name: String? = null,
    @SerializedName("nick_name")
    val nick_name: String? = null,
    @SerializedName("is_invited")
    @set:JvmName("setIs_invited")
    var is_invited: Boolean? = null,
    @SerializedName("created_at")
    val created_at: String? = null,
    @SerializedName("updated_at")
    val updated_at: String? = null,
    @SerializedName("android_id")
    val android_id: String? = null,
    @SerializedName("processed")
    var processed: Boolean? = null,
    @SerializedName("unix_created_at")
    val unixCreatedAt: Long? = null,
    @SerializedName("unix_updated_at")
    val unixUpdatedAt: Long? = null,
    @SerializedName("photo")
    val photo: String? = null,
    @SerializedName("photo_uri")
    val photoUri: String? = null,
    @Transient
    var selected: Boolean = false
) : ContactItem, Parcelable {

    fun set_invited(invited: Boolean?) {
        is_invited = invited
    }
}
