/*
 * Wraps each wallet endpoint of BisoApiService (rewards, current info, history, referral link,
 * transfer and withdrawal) in the inherited safeApiCall, awaiting the service's result inside the
 * call lambda and giving each operation its own error message. Every method except the withdrawal
 * returns safeApiCall's nullable result unchanged, while the withdrawal reduces it to a Boolean.
 * One shared instance is created lazily through getInstance.
 */
package rw.afrikastream.afrikastream.bisonabiso.data.repository

import rw.afrikastream.afrikastream.bisonabiso.data.network.BisoApiService
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.LinkResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.RewardInfoResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.TransferMoneyRequest
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.TransferMoneyResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.WalletHistoryResponse
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.WalletInfo

class WalletRepository(
    private val apiService: BisoApiService
) : BaseRepository() {

    suspend fun getRewardsInfo(
        type: String,
        dateStart: String? = null,
        dateEnd: String? = null,
        page: Int? = null,
        perPage: Int? = null,
    ): RewardInfoResponse? {
        // The await sits inside the lambda, so awaiting the response runs within safeApiCall
        // rather than before it; the other methods follow the same pattern.
        return safeApiCall(
            call = { apiService.getRewardsInfo(type, dateStart, dateEnd, page, perPage).await() },
            errorMessage = "Error getting wallet rewards"
        )
    }

    suspend fun getWalletCurrentInfo(): WalletInfo? {
        return safeApiCall(
            call = { apiService.getWalletCurrentInfo().await() },
            errorMessage = "Error getting wallet info"
        )
    }

    suspend fun getWalletHistory(
        dateStart: String? = null,
        dateEnd: String? = null,
        page: Int? = null,
        perPage: Int? = null,
    ): WalletHistoryResponse? {
        return safeApiCall(
            call = { apiService.getWalletHistory(dateStart, dateEnd, page, perPage).await() },
            errorMessage = "Error getting wallet history"
        )
    }


    suspend fun getWalletReferralLink(): LinkResponse? {
        return safeApiCall(
            call = { apiService.getWalletReferralLink().await() },
            errorMessage = "Error getting referral link"
        )
    }

    suspend fun transferFundsFromWallet(transferMoneyRequest: TransferMoneyRequest): TransferMoneyResponse? {
        return safeApiCall(
            call = { apiService.transferFundsFromWallet(transferMoneyRequest).await() },
            errorMessage = "Error transfer funds"
        )
    }

    /**
     * The result reports only whether safeApiCall produced a non-null value, and the response body
     * itself is discarded.
     */
    suspend fun withdrawFundsFromWallet(amount: Long, currency: String): Boolean {
        val result = safeApiCall(
            call = { apiService.withdrawFundsFromWallet(amount, currency).await() },
            errorMessage = "Error withdraw funds"
        )
        return result != null
    }

    companion object {
        /**
         * Volatile, so a thread that reads this field outside the lock sees a fully published
         * instance.
         */
        @Volatile private var instance: WalletRepository? = null

        /**
         * Double-checked locking: the second null check inside synchronized stops two racing
         * threads from each building a repository. Once an instance exists, the apiService passed
         * on later calls is ignored.
         */
        fun getInstance(apiService: BisoApiService) =
            instance ?: synchronized(this) {
                instance ?: WalletRepository(apiService).also { instance = it }
            }

    }
}
