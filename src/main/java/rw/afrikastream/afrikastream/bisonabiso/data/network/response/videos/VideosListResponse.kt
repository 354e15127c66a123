/*
 * Gson maps a success flag and a nullable "videos" list; readers must handle null apart from an
 * empty list.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.videos

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import rw.afrikastream.afrikastream.bisonabiso.data.models.Video

/**
 * Parcelize needs Video to be parcelable to write the list.
 */
@Parcelize
data class VideosListResponse(
        @SerializedName("success") val success:Boolean = false,
        @SerializedName("videos") val videos:List<Video>?
):Parcelable
