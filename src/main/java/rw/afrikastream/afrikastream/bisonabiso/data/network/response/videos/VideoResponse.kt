/*
 * Gson maps a single-video reply: a success flag, a nullable message and a nullable Video, so
 * callers must null-check both.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.videos

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import rw.afrikastream.afrikastream.bisonabiso.data.models.Video

/**
 * Parcelize writes all three properties, so Video must be parcelable.
 */
@Parcelize
data class VideoResponse(
        @SerializedName("success") val success:Boolean = false,
        @SerializedName("message") val message:String?,
        @SerializedName("video") val video:Video?
):Parcelable
