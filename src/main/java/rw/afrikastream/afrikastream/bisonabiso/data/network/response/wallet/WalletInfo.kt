package rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet

import com.google.gson.annotations.SerializedName

/**
 * The wallet's current balance.
 */
data class WalletInfo(
    @SerializedName("balance")
    val balance: Long = 0,
    @SerializedName("currency")
    val currency: String? = null
)
