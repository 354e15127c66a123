/*
 * Carries one Comment and comments_count, both read by Gson from JSON keys of those names, and is
 * made Parcelable by @Parcelize.
 */
package rw.afrikastream.afrikastream.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoSmsCommentResponse(
    @SerializedName("comment")
    var comment: Comment,

    @SerializedName("comments_count")
    var comments_count: Int? = 0
): Parcelable
