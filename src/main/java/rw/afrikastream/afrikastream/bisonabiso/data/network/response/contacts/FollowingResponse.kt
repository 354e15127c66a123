/*
 * Gson maps a page of followed users from the "results" and "total" JSON keys.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.contacts

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

import rw.afrikastream.afrikastream.bisonabiso.data.models.FollowingUser

/**
 * Parcelize writes both properties to a Parcel, so FollowingUser must itself be parcelable.
 */
@Parcelize
data class FollowingResponse(
    @SerializedName("results")
    val results: List<FollowingUser> = emptyList(),
    @SerializedName("total")
    val total: Int = 0
) : Parcelable
