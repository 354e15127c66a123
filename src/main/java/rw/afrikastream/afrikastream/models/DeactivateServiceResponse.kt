/*
 * Parcelable reply to a service deactivation request, read from the JSON keys success, msg and
 * auto_renewal; the fields are var, so they can change after parsing.
 */
package rw.afrikastream.afrikastream.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeactivateServiceResponse(@SerializedName("success")
                      var success: Boolean,
                                     @SerializedName("msg")
                      var msg: String,
                                     @SerializedName("auto_renewal")
                      var auto_renewal: Boolean) : Parcelable {
}
