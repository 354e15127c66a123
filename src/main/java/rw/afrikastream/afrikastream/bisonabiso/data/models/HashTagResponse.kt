/*
 * Hashtags a tag search returns, along with the server's total count.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.models

import com.google.gson.annotations.SerializedName

/**
 * Keys the server leaves out read as an empty list and 0.
 */
data class HashTagResponse(
    @SerializedName("results")
    val results: List<HashTag> = emptyList(),
    @SerializedName("total")
    val total: Int = 0
)
