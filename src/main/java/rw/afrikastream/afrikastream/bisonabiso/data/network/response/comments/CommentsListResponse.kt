/*
 * Parcelable Gson model of a comment-list reply that maps the success, message, total and results
 * keys; results is nullable, so callers must check it before iterating.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.comments

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize
import rw.afrikastream.afrikastream.bisonabiso.data.models.Comment

/**
 * The false and 0 defaults apply only when this is built in Kotlin without those arguments.
 */
@Parcelize
data class CommentsListResponse (
    @SerializedName("success") val success:Boolean = false,
    @SerializedName("message") val message:String?,
    @SerializedName("total") val total:Int = 0,
    @SerializedName("results") val results:List<Comment>?
): Parcelable
