/*
 * Holds a reply that Gson maps from the JSON keys success and short_link, and @Parcelize generates
 * its Parcelable code.
 */
package rw.afrikastream.afrikastream.models

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShortenLinkResponse (

@SerializedName("success")
var success: Boolean,

@SerializedName("short_link")
var short_link: String

): Parcelable
