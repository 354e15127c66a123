/*
 * Holds the single available flag from the JSON reply, which is false by default.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.network.response

import com.google.gson.annotations.SerializedName

data class WalletAvailabilityResponse(
        @SerializedName("available")
    val available: Boolean? = false
)
