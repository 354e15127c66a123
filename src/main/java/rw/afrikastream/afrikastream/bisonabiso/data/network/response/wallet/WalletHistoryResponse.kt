package rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet

import com.google.gson.annotations.SerializedName

/**
 * One page of wallet operations, with the total count for paging.
 */
data class WalletHistoryResponse(
    @SerializedName("results")
    val results: List<WalletOperation> = emptyList(),
    @SerializedName("total")
    val total: Int = 0
)

/**
 * One credit or debit of the wallet.
 */
data class WalletOperation(
    @SerializedName("id")
    val id: Int? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("amount")
    val amount: Long = 0,
    @SerializedName("currency")
    val currency: String? = null,
    @SerializedName("unix_created_at")
    val unixCreatedAt: Long = 0
)
