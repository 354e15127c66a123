package rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet

import com.google.gson.annotations.SerializedName

/**
 * Moves amount of currency from the wallet to the given mobile number.
 */
data class TransferMoneyRequest(
    @SerializedName("amount") val amount: Long,
    @SerializedName("currency") val currency: String,
    @SerializedName("mobile_number") val mobileNumber: String
)
