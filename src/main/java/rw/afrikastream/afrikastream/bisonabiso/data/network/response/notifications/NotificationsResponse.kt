/*
 * Gson maps a notification page from "total" and "results"; total is read from its own key, not
 * computed from the list size.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.notifications

import com.google.gson.annotations.SerializedName

import rw.afrikastream.afrikastream.bisonabiso.data.models.Notification

data class NotificationsResponse (
    @SerializedName("total") val total:Int = 0,
    @SerializedName("results") val results:List<Notification> = emptyList()
)
