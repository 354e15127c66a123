package rw.afrikastream.afrikastream.bisonabiso.data.network.response

import com.google.gson.annotations.SerializedName

/**
 * The answer of the video actions (like, view, delete, hide, repost): "ok", or "liked" when a like
 * was added.
 */
data class StatusResponse(
    @SerializedName("status")
    val status: String? = null
)
