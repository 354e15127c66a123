/*
 * Wraps the comments array of a JSON reply, read by Gson; the list defaults to null when built
 * without arguments.
 */
package rw.afrikastream.afrikastream.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoSmsCommentsListResponse(
    @SerializedName("comments")
    var comments: List<Comment>? = null
): Parcelable
