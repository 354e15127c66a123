package rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet

import com.google.gson.annotations.SerializedName

/**
 * One page of the rewards of one type (the reward tabs: activations, installs, views), with their
 * total amount and count.
 */
data class RewardInfoResponse(
    @SerializedName("results")
    val results: List<WalletOperation> = emptyList(),
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("amount")
    val amount: Long = 0
)
