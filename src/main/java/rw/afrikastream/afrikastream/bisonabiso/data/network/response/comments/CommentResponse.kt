/*
 * Parcelable Gson model of a single-comment reply, with a success flag, an optional message and an
 * optional Comment mapped by their SerializedName keys.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.comments

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import rw.afrikastream.afrikastream.bisonabiso.data.models.Comment

@Parcelize
data class CommentResponse (
    @SerializedName("success") val success:Boolean = false,
    @SerializedName("message") val message:String?,
    @SerializedName("comment") val comment:Comment?
): Parcelable
