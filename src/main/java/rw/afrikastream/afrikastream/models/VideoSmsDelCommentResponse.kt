/*
 * Carries a success flag and comments_count, read by Gson from JSON keys of those names, and is
 * made Parcelable by @Parcelize.
 */
package rw.afrikastream.afrikastream.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoSmsDelCommentResponse(
    @SerializedName("success")
    var success: Boolean,

    @SerializedName("comments_count")
    var comments_count: Int? = 0
): Parcelable
