package rw.afrikastream.afrikastream.ui.wallet.rewards.rewardTab

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.RewardInfoResponse
import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository

/**
 * One reward tab: the rewards of one type (the path part of the rewards request) in the chosen
 * period, first page only. A failed request posts null.
 */
abstract class RewardTabViewModel(
    private val walletRepository: WalletRepository,
    private val type: String
) : ViewModel() {

    val PER_PAGE = 50
    val rewards = MutableLiveData<RewardInfoResponse?>()
    val isLoading = MutableLiveData<Boolean>()

    fun loadRewards(dateStart: String?, dateEnd: String?) {
        isLoading.value = true
        viewModelScope.launch {
            rewards.value = walletRepository.getRewardsInfo(type, dateStart, dateEnd, 1, PER_PAGE)
            isLoading.value = false
        }
    }
}
