package rw.afrikastream.afrikastream.bisonabiso.data.network.response.notifications

import com.google.gson.annotations.SerializedName

/**
 * The number of unread notifications; a missing count reads as 0.
 */
data class NotificationsCountResponse(
    @SerializedName("count")
    val count: Int = 0
)
