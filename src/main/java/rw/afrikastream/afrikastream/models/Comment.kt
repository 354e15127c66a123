/*
 * Comment record parsed from JSON through the SerializedName keys and passed between Android
 * components as a Parcelable, with the author as a nested User.
 */
package rw.afrikastream.afrikastream.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, and fields left
 * unset stay 0 or null.
 */
@Parcelize
data class Comment(

        @SerializedName("id")
        val id: Int = 0,
        @SerializedName("body")
        val body: String? = null,
        @SerializedName("posted_at")
        val posted_at: String? = null,
        @SerializedName("user_id")
        val user_id: Int = 0,
        @SerializedName("user")
        val user: User? = null,
        @SerializedName("user_token")
        val user_token: String? = null

) : Parcelable
