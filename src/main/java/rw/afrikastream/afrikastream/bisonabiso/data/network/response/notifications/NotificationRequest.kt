/*
 * Request body whose "ids" key sends notification ids as a JSON list.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.notifications

import com.google.gson.annotations.SerializedName

data class NotificationRequest (
        @SerializedName("ids")
        var ids:List<Int> = emptyList()
)
