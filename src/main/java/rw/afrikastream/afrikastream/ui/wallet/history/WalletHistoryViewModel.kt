package rw.afrikastream.afrikastream.ui.wallet.history

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import rw.afrikastream.afrikastream.bisonabiso.data.network.response.wallet.WalletOperation
import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository

/**
 * The wallet's operations in the chosen period (all of them while no period is chosen), first
 * page only. A failed request leaves an empty list.
 */
class WalletHistoryViewModel(private val walletRepository: WalletRepository) : ViewModel() {

    val PER_PAGE = 50
    val operations = MutableLiveData<List<WalletOperation>>()
    val isLoading = MutableLiveData<Boolean>()
    var dateStart: String? = null
    var dateEnd: String? = null

    fun loadHistory() {
        isLoading.value = true
        viewModelScope.launch {
            val response = walletRepository.getWalletHistory(dateStart, dateEnd, 1, PER_PAGE)
            operations.value = response?.results ?: emptyList()
            isLoading.value = false
        }
    }
}
