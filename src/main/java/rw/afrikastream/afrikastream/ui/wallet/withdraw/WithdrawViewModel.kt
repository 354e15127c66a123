package rw.afrikastream.afrikastream.ui.wallet.withdraw

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import rw.afrikastream.afrikastream.R
import rw.afrikastream.afrikastream.bisonabiso.data.database.BisoDao
import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository
import rw.afrikastream.afrikastream.bisonabiso.util.WalletUtils

/**
 * Withdraws an amount of the wallet's currency to the user's own mobile number (shown from the
 * cached profile).
 */
class WithdrawViewModel(
    private val bisoDao: BisoDao,
    private val walletRepository: WalletRepository
) : ViewModel() {

    val mobileNumber = MutableLiveData<String>()
    val amountError = MutableLiveData<Int?>()
    val isLoading = MutableLiveData<Boolean>()
    /** true once the server took the withdrawal, false when it refused or failed. */
    val withdrawResult = MutableLiveData<Boolean?>()

    fun loadMobileNumber() {
        viewModelScope.launch {
            mobileNumber.value = bisoDao.getMyUserProfileAsync()?.mobileNumber ?: ""
        }
    }

    /**
     * The error to show for the typed amount, or null: a whole number above zero, and not above
     * the balance when the balance is known.
     */
    fun checkAmount(text: String, balance: Long?): Int? {
        val amount = text.trim().toLongOrNull()
        return when {
            amount == null || amount <= 0 -> R.string.wallet_amount_invalid
            balance != null && amount > balance -> R.string.wallet_amount_above_balance
            else -> null
        }
    }

    fun withdraw(text: String, balance: Long?) {
        val error = checkAmount(text, balance)
        amountError.value = error
        if (error != null || isLoading.value == true) {
            return
        }
        isLoading.value = true
        viewModelScope.launch {
            withdrawResult.value = walletRepository.withdrawFundsFromWallet(text.trim().toLong(), WalletUtils.CURRENCY)
            isLoading.value = false
        }
    }
}
