/*
 * Holds a reply that Gson reads from the JSON keys is_liked and total, and is Java-Serializable.
 */
package rw.afrikastream.afrikastream.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class LikeStatusResponse(
    @SerializedName("is_liked")
    var is_liked: Int? = 0,

    @SerializedName("total")
    var total: Long
): Serializable
