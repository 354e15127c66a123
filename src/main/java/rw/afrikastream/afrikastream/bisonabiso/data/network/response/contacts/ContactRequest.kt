/*
 * One contact entry in a request, with short JSON keys fn, mn and id, built directly or from a
 * Contact.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts

import com.google.gson.annotations.SerializedName
import rw.afrikastream.afrikastream.bisonabiso.data.models.Contact

data class ContactRequest(
        @SerializedName("fn") val fn:String,
        @SerializedName("mn") val mn:String,
        @SerializedName("id") val id:String
        ){
        /**
         * Copies full_name, mobile_number and android_id into fn, mn and id, and turns each null
         * into an empty string so no field is null.
         */
        constructor(contact:Contact): this(
                fn = contact.full_name ?: "",
                mn = contact.mobile_number ?: "",
                id = contact.android_id ?: ""
       )
        }
