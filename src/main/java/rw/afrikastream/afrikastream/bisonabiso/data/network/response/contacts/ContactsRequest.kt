/*
 * Request body that wraps ContactRequest entries under the JSON key "contacts".
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts

import com.google.gson.annotations.SerializedName

data class ContactsRequest(
        @SerializedName("contacts") val contacts:List<ContactRequest>
)
