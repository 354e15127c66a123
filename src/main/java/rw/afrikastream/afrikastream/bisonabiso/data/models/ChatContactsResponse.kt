/*
 * Wraps Gson-parsed chat contacts from "results", with an optional "total" count.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.models

import com.google.gson.annotations.SerializedName

data class ChatContactsResponse(
    @SerializedName("results")
    val results: List<ChatContact>,

    @SerializedName("total")
    val total: Int? = null
)
