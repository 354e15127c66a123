/*
 * Parcelable Gson model of a contact-list reply with a results list and a total count; when it is
 * built in Kotlin without them, they default to an empty list and zero.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact

@Parcelize
data class ContactsResponse(
        @SerializedName("results") val results:List<Contact> = listOf(),
        @SerializedName("total") val total:Int = 0
):Parcelable
