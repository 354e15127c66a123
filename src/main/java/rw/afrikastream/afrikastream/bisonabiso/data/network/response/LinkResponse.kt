package rw.afrikastream.afrikastream.bisonabiso.data.network.response

import com.google.gson.annotations.SerializedName

/**
 * A share or referral link; callers treat a null or blank link as a failure.
 */
data class LinkResponse(
    @SerializedName("link")
    val link: String? = null
)
