/*
 * Parcelable wrapper around the JSON episodes array as an ArrayList of Video, which defaults to
 * null.
 */
package rw.afrikastream.afrikastream.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EpisodesResponse(@SerializedName("episodes")
                                    var episodes: ArrayList<Video>? = null) : Parcelable {
}
