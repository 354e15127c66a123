package rw.afrikastream.afrikastream.ui.wallet.rewards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository

/**
 * The rewards screen: the user's referral link, which earns the rewards listed in the tabs. A
 * failed or blank link posts null.
 */
class RewardInformationViewModel(private val walletRepository: WalletRepository) : ViewModel() {

    val referralLink = MutableLiveData<String?>()

    fun loadReferralLink() {
        viewModelScope.launch {
            referralLink.value = walletRepository.getWalletReferralLink()?.link?.takeIf { it.isNotBlank() }
        }
    }
}
