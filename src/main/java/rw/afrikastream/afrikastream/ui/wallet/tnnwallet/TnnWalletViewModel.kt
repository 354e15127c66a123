package rw.afrikastream.afrikastream.ui.wallet.tnnwallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.WalletInfo
import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository
import rw.afrikastream.afrikastream.bisonabiso.util.WalletUtils

/**
 * The TNN wallet screen: the current balance. A failed request posts null.
 */
class TnnWalletViewModel(private val walletRepository: WalletRepository) : ViewModel() {

    val walletInfo = MutableLiveData<WalletInfo?>()
    val isLoading = MutableLiveData<Boolean>()

    /**
     * The wallet's currency becomes the one the wallet screens send with their requests.
     */
    fun loadWalletInfo() {
        isLoading.value = true
        viewModelScope.launch {
            val info = walletRepository.getWalletCurrentInfo()
            info?.currency?.let { WalletUtils.CURRENCY = it }
            walletInfo.value = info
            isLoading.value = false
        }
    }
}
