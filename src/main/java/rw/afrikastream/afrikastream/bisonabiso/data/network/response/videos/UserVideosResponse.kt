/*
 * Gson maps a list of UserVideo items and a total count; neither field has a Kotlin default.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response.videos

import com.google.gson.annotations.SerializedName

import rw.afrikastream.afrikastream.bisonabiso.data.models.UserVideo

data class UserVideosResponse(
        @SerializedName("results") val results:List<UserVideo>,
        @SerializedName("total") val total:Int
)
