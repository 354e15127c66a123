/*
 * Parcelable reply to a favorite deletion request, holding only the success flag read from JSON.
 */
package rw.afrikastream.afrikastream.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class DeleteFavoriteResponse(@SerializedName("success")
                      var success: Boolean) : Parcelable {
}
