/*
 * Builds a WalletHistoryViewModel on the given wallet repository for any requested class, cast
 * unchecked to the caller's type.
 */
package rw.afrikastream.afrikastream.ui.wallet.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import rw.afrikastream.afrikastream.bisonabiso.data.repository.WalletRepository

class WalletHistoryViewModelFactory(
    private val walletRepository: WalletRepository
) : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return WalletHistoryViewModel(walletRepository) as T
    }
}
